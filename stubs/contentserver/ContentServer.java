// Stand-in for the studio's content server (promotion, message, offer-wall and more-games files):
// a small HTTP server on this machine's loopback that serves the files under a folder. Its XML files link to
// PLACEHOLDER, the server's address in the data; it answers them with its own address in its place.
package contentserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ContentServer implements HttpHandler {

	/** The files the stand-in serves by default: stubs/contentserver/files. */
	public static final File FILES = new File("stubs/contentserver/files");

	/** The server's address in the data files (nothing listens there). */
	public static final String PLACEHOLDER = "http://127.0.0.1:1/";

	private final File mRoot;
	private final HttpServer mServer;
	private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

	private ContentServer(final File pRoot) throws IOException {
		this.mRoot = pRoot;
		this.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		this.mServer.createContext("/", this);
		this.mServer.start();
	}

	/** Serves the files under pRoot on a free loopback port. */
	public static ContentServer start(final File pRoot) throws IOException {
		return new ContentServer(pRoot);
	}

	/** The base URL, ending with '/'. */
	public String getUrl() {
		return "http://127.0.0.1:" + this.mServer.getAddress().getPort() + "/";
	}

	/** The paths asked for so far, in order. */
	public List<String> getRequests() {
		synchronized(this.mRequests) {
			return new ArrayList<String>(this.mRequests);
		}
	}

	public void stop() {
		this.mServer.stop(0);
	}

	@Override
	public void handle(final HttpExchange pExchange) throws IOException {
		final String path = pExchange.getRequestURI().getPath();
		this.mRequests.add(path);
		final File file = new File(this.mRoot, path);
		if(!file.isFile() || path.contains("..")) {
			pExchange.sendResponseHeaders(404, -1);
			pExchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		if(path.endsWith(".xml")) {
			data = new String(data, StandardCharsets.UTF_8).replace(PLACEHOLDER, this.getUrl()).getBytes(StandardCharsets.UTF_8);
		}
		pExchange.sendResponseHeaders(200, data.length);
		final OutputStream out = pExchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
