package com.vivo.pay;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.util.UUID;

/**Stand-in for vivo's order server (billing) on 127.0.0.1; start() routes the JVM's https requests to it, once. */
public class OrderServer {
	private static final String PORT = "vivo.order.port";
	
	public static void start() throws IOException {
		if (Integer.getInteger(PORT) != null) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/vcoin/trade", OrderServer::trade);
		server.start();
		System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
			}
		});
	}
	
	private static void trade(HttpExchange exchange) throws IOException {
		String form = "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8) + "&";
		boolean valid = form.matches(".*&orderAmount=0*[1-9][0-9]*&.*");
		for (String key : new String[] {"appId", "cpId", "cpOrderNumber", "signature"}) {
			valid &= form.matches(".*&" + key + "=[^&]+&.*");
		}
		byte[] body = (valid ? "{\"respCode\":\"200\",\"orderNumber\":\"" + System.nanoTime() + "\",\"accessKey\":\"" + UUID.randomUUID() + "\"}"
				: "{\"respCode\":\"400\",\"respMsg\":\"invalid order\"}").getBytes(UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
