package com.obvalio;

import com.c.tracking.TrackingManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A server on 127.0.0.1 in place of one that can't be had: it keeps each request and answers
 * what it is given for the path, or 404. */
public class LocalServer implements AutoCloseable
{
	final HttpServer server;
	final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	public final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();

	public LocalServer()
	{
		try
		{
			// Port 0 picks a free port; a backlog of 0 leaves the system default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Recorded, with its body read as UTF-8, before answering, so next() sees 404 requests
			// too.
			requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = answers.get(path);
			// A length of -1 sends no body, used for a missing answer (404) or an empty one (200).
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null || answer.length == 0 ? -1 : answer.length);
			if(answer != null)
				exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	/** The tracking server, at the tracking setting's address. */
	public static LocalServer tracking()
	{
		LocalServer server = new LocalServer();
		// An empty answer gives a 200 with no body.
		server.answers.put("/event", new byte[0]);
		TrackingManager.serverUrl = server.url("/event");
		return server;
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The next request, "path body", or null when none comes within the time given. */
	public String next(long millis) throws InterruptedException
	{
		return requests.poll(millis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close()
	{
		// Stops without waiting for exchanges still in progress.
		server.stop(0);
	}
}
