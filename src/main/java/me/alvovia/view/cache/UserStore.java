/*
 * Serializes lists of User objects to private app files with DataOutputStream and reads them back
 * with DataInputStream. Each file holds a user count, then for each user nine strings in fixed
 * order (id, name, nickname, avatar, signature, email, phone, address, remark). After those come a
 * counted list of history strings and a counted list of message strings. loadUsers and saveUsers
 * use the file "loadfile", while the ByKey pair uses "contect" plus the key. Readers must consume
 * fields in exactly the order the writers produce them, so any field change must be made in all
 * four methods.
 */
package me.alvovia.view.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.util.Program;

/**
 * 用户本地存储工具类：
 * 序列化用户到文件工具
 */
public final class UserStore {

    /**
     * Returns the users read so far. If the file is missing, the FileNotFoundException is caught
     * and the list is empty. If the stream ends or fails partway, users already added are kept and
     * the partly read one is dropped.
     */
    public static List loadUsers() {
        List users = new ArrayList();
        FileInputStream fis = null;
        DataInputStream dis = null;
        Context context = Program.getInstance();
        // String literals are interned, so every block locking "loadfile" shares one monitor,
        // serializing this method with saveUsers within the process.
        synchronized("loadfile") {
            try {
                fis = context.openFileInput("loadfile");
                dis = new DataInputStream(fis);
                // The leading int is the user count written by saveUsers.
                int count = dis.readInt();

                for (int i = 0; i < count; ++i) {
                    User user = new User();
                    // Fields that were null when saved were written as "", so they come back as ""
                    // rather than null.
                    user.id = dis.readUTF();
                    user.name = dis.readUTF();
                    user.nickname = dis.readUTF();
                    user.avatar = dis.readUTF();
                    user.signature = dis.readUTF();
                    user.email = dis.readUTF();
                    user.phone = dis.readUTF();
                    user.address = dis.readUTF();
                    user.remark = dis.readUTF();

                    // history and messages are added to the lists already held by the new User,
                    // each list preceded in the file by its length.
                    int hisSize = dis.readInt();
                    for (int hcount = 0; hcount < hisSize; hcount++) {
                        user.history.add(dis.readUTF());
                    }

                    int msgSize = dis.readInt();
                    for (int mcount = 0; mcount < msgSize; mcount++) {
                        user.messages.add(dis.readUTF());
                    }
                    
                    users.add(user);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dis != null) dis.close();
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return users;
    }

    public static List loadUsersByKey(String key) {
        List users = new ArrayList();
        FileInputStream fis = null;
        DataInputStream dis = null;
        Context context = Program.getInstance();
        // The prefix keeps these files apart from "loadfile". For example, key "42" reads the file
        // "contect42".
        key = "contect" + key;
        // One monitor covers all keys, so reads and writes on different keys also wait for each
        // other.
        synchronized("contect") {
            try {
                fis = context.openFileInput(key);
                dis = new DataInputStream(fis);
                int count = dis.readInt();

                for (int i = 0; i < count; ++i) {
                    User user = new User();
                    user.id = dis.readUTF();
                    user.name = dis.readUTF();
                    user.nickname = dis.readUTF();
                    user.avatar = dis.readUTF();
                    user.signature = dis.readUTF();
                    user.email = dis.readUTF();
                    user.phone = dis.readUTF();
                    user.address = dis.readUTF();
                    user.remark = dis.readUTF();
                    
                    int hisSize = dis.readInt();
                    for (int hcount = 0; hcount < hisSize; hcount++) {
                        user.history.add(dis.readUTF());
                    }

                    int msgSize = dis.readInt();
                    for (int mcount = 0; mcount < msgSize; mcount++) {
                        user.messages.add(dis.readUTF());
                    }

                    users.add(user);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dis != null) dis.close();
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Follows the same partial-result rules as loadUsers: empty when the file is missing,
        // users read so far on a mid-stream failure.
        return users;
    }
    
    /**
     * Replaces the file for the key with the given list, in the record layout loadUsersByKey reads
     * back. The list is expected to hold User objects, since each element is cast.
     */
    public static void saveUsersByKey(String key, List users) {
	    DataOutputStream dos = null;
	    FileOutputStream fos = null;

	    Context context = Program.getInstance();
		key = "contect" + key;
	    synchronized("contect") {
		    try {
		        // MODE_PRIVATE without the append flag replaces any previous content of the file.
		        fos = context.openFileOutput(key, Context.MODE_PRIVATE);
		    } catch (FileNotFoundException e) {
		        try {
					// On FileNotFoundException, ensureDirectory is called with the file name and
					// the open is tried once more. An error there is only printed.
					ensureDirectory(key);
					fos = context.openFileOutput(key, Context.MODE_PRIVATE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		    }
		    try {
		        dos = new DataOutputStream(fos);
		        // The count goes first so the reader knows how many records follow.
		        int count = users.size();
		        dos.writeInt(count);
		
		        for (int i = 0; i < count; ++i) {
		            User user = (User) users.get(i);
		            // Each null string is written as "" because writeUTF rejects null. writeUTF
		            // stores a two-byte length followed by modified UTF-8 bytes. Text over 65535
		            // encoded bytes throws UTFDataFormatException, which reaches the IOException
		            // handler below with the file only partly written.
		            if (user.id == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.id);
		            }
		            if (user.name == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.name);
		            }
		            if (user.nickname == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.nickname);
		            }
		            if (user.avatar == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.avatar);
		            }
		            if (user.signature == null) {
	    	            dos.writeUTF("");
	    			} else {
	    	            dos.writeUTF(user.signature);
	    			}
			        if (user.email == null) {
	    	            dos.writeUTF("");
	    			} else {
	    	            dos.writeUTF(user.email);
	    			}
			        if (user.phone == null) {
			            dos.writeUTF("");
			        } else {
			            dos.writeUTF(user.phone);
			        }
		            if (user.address == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.address);
		            }
		            if (user.remark == null) {
		                dos.writeUTF("");
		            } else {
		                dos.writeUTF(user.remark);
		            }
		            
		            // The size comes before the entries so the reader knows how many strings to
		            // read. Null entries are written as "".
		            dos.writeInt(user.history.size());
		            for ( String his : (List<String>) user.history ) {
		                if (his == null) {
		                    dos.writeUTF("");
		                } else {
		                    dos.writeUTF(his);
		                }
		            }
		            
		            dos.writeInt(user.messages.size());
		            for ( String message : (List<String>) user.messages ) {
		                if (message == null) {
		                    dos.writeUTF("");
		                } else {
		                    dos.writeUTF(message);
		                }
		            }
		        }
		
		        dos.flush();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        try {
		        	// Closing dos also closes fos; the later fos.close is then harmless.
		        	if (dos != null) dos.close();
		        	if (fos != null) fos.close();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		    }
		}
	}
    
    /**
     * Uses the same layout and open fallback as saveUsersByKey, writing to "loadfile" under the
     * monitor it shares with loadUsers.
     */
    public static void saveUsers(List users) {
        DataOutputStream dos = null;
        FileOutputStream fos = null;
        Context context = Program.getInstance();
        synchronized("loadfile") {
            try {
                fos = context.openFileOutput("loadfile", Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                try {
					ensureDirectory("loadfile");
					fos = context.openFileOutput("loadfile", Context.MODE_PRIVATE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            }
            try {
                dos = new DataOutputStream(fos);
                int count = users.size();
                dos.writeInt(count);

                for (int i = 0; i < count; ++i) {
                    User user = (User) users.get(i);
                    if (user.id == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.id);
                    }
                    if (user.name == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.name);
                    }
                    if (user.nickname == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.nickname);
                    }
                    if (user.avatar == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.avatar);
                    }
                    if (user.signature == null) {
    		            dos.writeUTF("");
    				} else {
    		            dos.writeUTF(user.signature);
    				}
			        if (user.email == null) {
	    	            dos.writeUTF("");
	    			} else {
	    	            dos.writeUTF(user.email);
	    			}
			        if (user.phone == null) {
			            dos.writeUTF("");
			        } else {
			            dos.writeUTF(user.phone);
			        }
                    if (user.address == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.address);
                    }
                    if (user.remark == null) {
                        dos.writeUTF("");
                    } else {
                        dos.writeUTF(user.remark);
                    }
                    
                    dos.writeInt(user.history.size());
                    for ( String his : (List<String>) user.history ) {
                        if (his == null) {
                            dos.writeUTF("");
                        } else {
                            dos.writeUTF(his);
                        }
                    }
                    
                    dos.writeInt(user.messages.size());
                    for ( String message : (List<String>) user.messages ) {
                        if (message == null) {
                            dos.writeUTF("");
                        } else {
                            dos.writeUTF(message);
                        }
                    }
                }

                dos.flush();
            } catch (FileNotFoundException e) {
            	e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                	if (dos != null) dos.close();
                	if (fos != null) fos.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Creates a directory, with any missing parents, at the path named by key when nothing exists
     * there yet. The result of mkdirs is not checked.
     */
    private static void ensureDirectory(String key) {
		File file = new File(key);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
