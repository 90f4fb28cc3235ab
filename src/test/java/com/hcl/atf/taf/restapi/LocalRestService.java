package com.hcl.atf.taf.restapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Live HTTP service on 127.0.0.1 for the REST tests. Any path answers every method with JSON echoing
 * the request (method, path, query, body, contentType) plus "count":5 and "ok":true; "/xml" answers
 * the same facts as XML under a "reply" root, and "/text/WORD" answers WORD as plain text.
 */
public class LocalRestService implements AutoCloseable {
	private final HttpServer server;

	public LocalRestService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String port() {
		return String.valueOf(server.getAddress().getPort());
	}

	/** A service definition aimed at this server. */
	public APIService service(String httpMethod, String basePath) {
		APIService service = new APIService();
		service.setName(httpMethod + basePath);
		service.setBaseUri("http://127.0.0.1");
		service.setPort(port());
		service.setBasePath(basePath);
		service.setHttpMethod(httpMethod);
		return service;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		String type;
		if (path.startsWith("/text/")) {
			reply = path.substring("/text/".length());
			type = "text/plain";
		} else if (path.equals("/xml")) {
			reply = "<reply><method>" + method + "</method><count>5</count><ok>true</ok></reply>";
			type = "application/xml";
		} else {
			reply = new JSONObject().put("method", method).put("path", path)
					.put("query", String.valueOf(exchange.getRequestURI().getRawQuery())).put("body", body)
					.put("contentType", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")))
					.put("count", 5).put("ok", true).toString();
			type = "application/json";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
