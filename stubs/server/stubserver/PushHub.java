// Stand-in for the app's server, which can't be had (stubs/server): see the class comment.
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in for the app's server (stubs/server): the push socket, written from the
 * client's com.net.connection classes.
 *
 * <p>Client to server: frames as Message.encode writes them (short version, short header length,
 * int items length, "key:value" header lines joined by '\n', items of long id + int length +
 * bytes). The first frame names the client: the header {@code connect:<clientId>}, where clientId
 * is "&lt;id&gt;@&lt;suffix&gt;" as Connection is built with. Later frames (acknowledgements, "ack:n") are
 * read and dropped.
 *
 * <p>Server to client: frames as MessageReader reads them (lead short 0, no headers). Right after
 * the first frame an empty frame answers it, then every push waiting for that id follows, one item
 * per push, each item's bytes the UTF-8 text of a JSON envelope. An empty frame goes to every
 * client every 20 s so a read timeout does not end the session. Pushes for an id with no client
 * connected wait for one; a push is dropped once written.
 */
final class PushHub {
    private final ServerSocket serverSocket;
    private final Map<String, List<Socket>> clients = new HashMap<>();
    private final Map<String, List<byte[]>> waiting = new HashMap<>();
    private final AtomicLong itemIds = new AtomicLong(1);
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "push-heartbeat"));

    PushHub(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "push-accept").start();
        heartbeat.scheduleAtFixedRate(this::beat, 20, 20, TimeUnit.SECONDS);
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    /** Queues the text for the client named "&lt;id&gt;@..." and sends it if that client is connected. */
    void push(String id, String text) {
        List<Socket> targets;
        synchronized (this) {
            waiting.computeIfAbsent(id, k -> new ArrayList<>()).add(text.getBytes(StandardCharsets.UTF_8));
            targets = new ArrayList<>(clients.getOrDefault(id, List.of()));
        }
        for (Socket s : targets) {
            flush(id, s);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                daemon(() -> serve(socket), "push-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String id = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            id = clientId(readFrame(in));
            if (id == null) {
                socket.close();
                return;
            }
            synchronized (this) {
                clients.computeIfAbsent(id, k -> new ArrayList<>()).add(socket);
            }
            send(socket, Wire.frame(new long[0], new byte[0][]));
            flush(id, socket);
            while (true) {
                readFrame(in);
            }
        } catch (IOException e) {
            // closed by the client
        } finally {
            synchronized (this) {
                if (id != null && clients.containsKey(id)) {
                    clients.get(id).remove(socket);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Headers of one client frame; its items are read and dropped. */
    private static Map<String, String> readFrame(DataInputStream in) throws IOException {
        in.readShort();
        int headerLength = in.readShort();
        int itemsLength = in.readInt();
        byte[] header = new byte[headerLength];
        in.readFully(header);
        byte[] items = new byte[itemsLength];
        in.readFully(items);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : new String(header, StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return fields;
    }

    private static String clientId(Map<String, String> fields) {
        String name = fields.get("connect");
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        name = name.trim();
        int at = name.indexOf('@');
        return at >= 0 ? name.substring(0, at) : name;
    }

    private void flush(String id, Socket socket) {
        List<byte[]> texts;
        synchronized (this) {
            texts = waiting.remove(id);
        }
        if (texts == null) {
            return;
        }
        for (byte[] text : texts) {
            try {
                send(socket, Wire.frame(new long[] { itemIds.getAndIncrement() }, new byte[][] { text }));
            } catch (IOException e) {
                synchronized (this) {
                    waiting.computeIfAbsent(id, k -> new ArrayList<>()).add(text);
                }
            }
        }
    }

    private static void send(Socket socket, byte[] frame) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    private void beat() {
        List<Socket> all = new ArrayList<>();
        synchronized (this) {
            clients.values().forEach(all::addAll);
        }
        for (Socket s : all) {
            try {
                send(s, Wire.frame(new long[0], new byte[0][]));
            } catch (IOException ignored) {
            }
        }
    }

    void close() throws IOException {
        heartbeat.shutdownNow();
        serverSocket.close();
        synchronized (this) {
            for (List<Socket> list : clients.values()) {
                for (Socket s : list) {
                    s.close();
                }
            }
        }
    }
}
