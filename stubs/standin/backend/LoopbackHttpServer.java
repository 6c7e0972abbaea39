/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * A small HTTP/1.1 server on 127.0.0.1, plain or over TLS (LoopbackTls): one request per connection (answered with Connection: close), bodies by
 * Content-Length or chunked. It exists because the JDK's com.sun.net.httpserver rejects every request target that
 * starts with "//" (400 "Bad request URI") before a handler sees it, and that is how the app's downloads and uploads
 * address the server (Retrofit puts the URL's path after the endpoint and a "/").
 */
package standin.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LoopbackHttpServer {

	public interface Handler {
		HttpResponse handle(HttpRequest request) throws Exception;
	}

	private static final int TIMEOUT_MILLIS = 60000;

	private final Handler handler;
	private ServerSocket serverSocket;
	private ExecutorService executor;

	public LoopbackHttpServer(Handler handler) {
		this.handler = handler;
	}

	/** Listens on 127.0.0.1 at the port (0: any free port). */
	public synchronized void start(int port) throws IOException {
		start(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
	}

	/** Listens over TLS, with LoopbackTls's certificate, on 127.0.0.1 at the port (0: any free port). */
	public synchronized void startSecure(int port) throws IOException {
		start(LoopbackTls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
	}

	private void start(ServerSocket listening) {
		serverSocket = listening;
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "standin-backend");
				thread.setDaemon(true);
				return thread;
			}
		});
		final ExecutorService connections = executor;
		connections.execute(new Runnable() {
			@Override
			public void run() {
				while (!listening.isClosed()) {
					try {
						final Socket socket = listening.accept();
						connections.execute(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						});
					} catch (IOException e) {
						// closed by stop(), or a failed accept: the loop condition decides
					}
				}
			}
		});
	}

	public synchronized int getPort() {
		return serverSocket.getLocalPort();
	}

	public synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				// already closed
			}
			executor.shutdownNow();
			serverSocket = null;
			executor = null;
		}
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(TIMEOUT_MILLIS);
			HttpRequest request = read(new BufferedInputStream(socket.getInputStream()));
			HttpResponse response;
			if (request == null) {
				response = HttpResponse.text(400, "Bad request line");
			} else {
				try {
					response = handler.handle(request);
				} catch (Exception e) {
					response = HttpResponse.text(500, "Stand-in backend failed: " + e);
				}
			}
			write(socket.getOutputStream(), response);
		} catch (IOException e) {
			// the client went away or sent no complete request
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private static HttpRequest read(InputStream in) throws IOException {
		String requestLine = readLine(in);
		String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
		if (parts.length < 2) {
			return null;
		}
		Map<String, String> headers = new HashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
			}
		}
		byte[] body;
		String transferEncoding = headers.get("transfer-encoding");
		String contentLength = headers.get("content-length");
		if (transferEncoding != null && transferEncoding.toLowerCase(Locale.US).contains("chunked")) {
			body = readChunked(in);
		} else if (contentLength != null) {
			body = readFully(in, Integer.parseInt(contentLength.trim()));
		} else {
			body = new byte[0];
		}
		return new HttpRequest(parts[0], parts[1], headers, body);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		int read = 0;
		while (read < length) {
			int count = in.read(bytes, read, length - read);
			if (count == -1) {
				throw new IOException("The request body ended early");
			}
			read += count;
		}
		return bytes;
	}

	private static byte[] readChunked(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		while (true) {
			String sizeLine = readLine(in);
			if (sizeLine == null) {
				throw new IOException("The chunked request body ended early");
			}
			int semicolon = sizeLine.indexOf(';');
			int size = Integer.parseInt((semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim(), 16);
			if (size == 0) {
				String trailer;
				while ((trailer = readLine(in)) != null && trailer.length() > 0) {
					// trailers are not used
				}
				return body.toByteArray();
			}
			body.write(readFully(in, size));
			readLine(in);
		}
	}

	private static void write(OutputStream out, HttpResponse response) throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(response.getStatus()).append(' ').append(HttpResponse.reason(response.getStatus())).append("\r\n");
		for (Map.Entry<String, String> header : response.getHeaders().entrySet()) {
			head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		head.append("Content-Length: ").append(response.getBody().length).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.write(response.getBody());
		out.flush();
	}
}
