package me.alvovia.api;

/**
 * Names the multipart part that carries an upload's file; JsonRpcClient sends the file under the
 * same name.
 */
final class UploadFieldName {

	static String create() {
		return "File";
	}
}
