/*
 * Stand-in for the app's event server, which can't be had here: a small HTTP server on
 * localhost:8765 answering each URL string of res/values/strings.xml in the shape the app parses.
 * Clients, events, wedding parties and sponsors come from a data file (default
 * stubs/server/events.txt); guest-book entries, photos and likes live in memory and change only
 * through the app's calls. Start: java stubs/server/EventServer.java [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class EventServer
{
	static final int PORT = 8765;

	static class Photo
	{
		String name, eventId, photographer;
		byte[] bytes;
		int likes;
	}

	final Map<String, String[]> clients = new LinkedHashMap<>();
	final List<String[]> events = new ArrayList<>();
	final Map<String, String[]> parties = new HashMap<>();
	final Map<String, List<String>> guestBooks = new HashMap<>();
	final Map<String, Photo> photos = new LinkedHashMap<>();
	final File dir;
	int uploads;

	EventServer(File data) throws IOException
	{
		dir = data.getAbsoluteFile().getParentFile();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8))
		{
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("client"))
				clients.put(f[1], f);
			else if (f[0].equals("event"))
				events.add(f);
			else if (f[0].equals("party"))
				parties.put(f[1], f);
		}
	}

	public static void main(String[] args) throws IOException
	{
		EventServer state = new EventServer(new File(args.length > 0 ? args[0] : "stubs/server/events.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", exchange -> {
			try
			{
				state.handle(exchange);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("EventServer listening on http://localhost:" + PORT);
	}

	synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String client = q.get("ClientID");
		String[] event = event(client, q.get("EventIndexID"));
		String text = null;
		byte[] image = null;
		if (path.equals("/events"))
			text = events();
		else if (path.equals("/buttons") && clients.containsKey(client))
			text = buttons(client);
		else if (path.equals("/gallery") && event != null)
			text = gallery(event[3]);
		else if (path.equals("/guestbook") && clients.containsKey(client))
			text = String.join("^", guestBooks.getOrDefault(client, List.of()));
		else if (path.equals("/sign") && clients.containsKey(client) && q.containsKey("newUserName") && q.containsKey("newGuestBookMessage"))
		{
			String entry = q.get("newUserName") + "|" + q.get("newGuestBookMessage");
			guestBooks.computeIfAbsent(client, k -> new ArrayList<>()).add(entry);
			text = entry;
		}
		else if (path.equals("/party") && parties.containsKey(client))
			text = party(parties.get(client));
		else if (path.equals("/upload") && ex.getRequestMethod().equals("POST"))
			text = upload(ex);
		else if (path.equals("/learn-more"))
			text = "<html><body><h1>ElvoMex</h1><p>Guest books and photo galleries for " + clients.size()
					+ " couples and " + events.size() + " events.</p></body></html>";
		else if (path.startsWith("/couple/") && clients.containsKey(strip(path, "/couple/", ".png")))
			image = Files.readAllBytes(new File(dir, "couple.png").toPath());
		else if (path.startsWith("/logo/") && logoKnown(strip(path, "/logo/", ".jpg")))
			image = Files.readAllBytes(new File(dir, "logo.jpg").toPath());
		else
		{
			Photo photo = photos.get(q.getOrDefault("Photo", path.substring(path.lastIndexOf('/') + 1)));
			if (photo != null && (path.startsWith("/photo/") || path.startsWith("/thumb/")))
				image = photo.bytes;
			else if (photo != null && path.equals("/likes"))
				text = photo.likes + "|" + photo.photographer;
			else if (photo != null && path.equals("/like"))
				text = String.valueOf(++photo.likes);
			else if (photo != null && path.equals("/remove"))
			{
				photos.remove(photo.name);
				text = photo.name;
			}
		}
		if (image != null)
			reply(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
		else if (text != null)
			reply(ex, 200, path.equals("/learn-more") ? "text/html" : "text/plain", text.getBytes(StandardCharsets.UTF_8));
		else
			reply(ex, 404, "text/plain", ("No such resource: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
	}

	/** Every event as the 22 fields the app reads, records joined by '^'. */
	String events()
	{
		List<String> records = new ArrayList<>();
		for (String[] e : events)
		{
			String[] c = clients.get(e[1]);
			records.add(String.join("|", "", "", "", e[4], e[6], e[7], e[3], e[9], e[8], e[5], e[1], e[2],
					e[9], e[10], e[11], e[12], c[2], c[3], c[4], c[5], c[6], c[7]));
		}
		return String.join("^", records);
	}

	/** One entry per event of the client: eventId|clientId|name|eventIndexId|LIVE or UPCOMING^ */
	String buttons(String client)
	{
		StringBuilder sb = new StringBuilder();
		for (String[] e : events)
			if (e[1].equals(client))
				sb.append(String.join("|", e[3], e[1], e[5], e[2], started(e) ? "LIVE" : "UPCOMING")).append('^');
		return sb.toString();
	}

	String gallery(String eventId)
	{
		List<String> names = new ArrayList<>();
		for (Photo p : photos.values())
			if (p.eventId.equals(eventId))
				names.add(p.name);
		return names.isEmpty() ? "nothing" : String.join("|", names);
	}

	/** The 39 fields the app reads by position; fields with nothing to say stay empty. */
	static String party(String[] p)
	{
		String[] f = new String[39];
		java.util.Arrays.fill(f, "");
		f[38] = p[2];
		f[2] = p[3];
		f[7] = p[4];
		f[12] = p[5];
		f[26] = p[6];
		f[25] = p[7];
		f[37] = p[8];
		String[] bride = p[9].split(";"), groom = p[10].split(";");
		for (int i = 0; i < bride.length && i < 11; i++)
			f[14 + i] = bride[i];
		for (int i = 0; i < groom.length && i < 10; i++)
			f[27 + i] = groom[i];
		return String.join("|", f);
	}

	/** Stores the posted photo in the gallery of the event whose eventId came with it. */
	String upload(HttpExchange ex) throws IOException
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary="))
			return null;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 maps each byte to one char, so the file part's bytes survive the split.
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary)))
		{
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split)
				continue;
			fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(split + 4, part.length() - 2));
		}
		String eventId = fields.get("imageId");
		boolean known = events.stream().anyMatch(e -> e[3].equals(eventId));
		if (!known || fields.get("photo") == null)
			return null;
		Photo photo = new Photo();
		photo.name = eventId + "_" + (++uploads) + ".jpg";
		photo.eventId = eventId;
		photo.photographer = new String(fields.getOrDefault("userName", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		photo.bytes = fields.get("photo").getBytes(StandardCharsets.ISO_8859_1);
		photos.put(photo.name, photo);
		return photo.name;
	}

	String[] event(String client, String index)
	{
		for (String[] e : events)
			if (e[1].equals(client) && e[2].equals(index))
				return e;
		return null;
	}

	boolean logoKnown(String id)
	{
		return clients.values().stream().anyMatch(c -> c[2].equals(id));
	}

	static boolean started(String[] e)
	{
		try
		{
			return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(e[12]).before(new Date());
		}
		catch (Exception ignored)
		{
			return false;
		}
	}

	static String strip(String path, String prefix, String suffix)
	{
		return path.endsWith(suffix) ? path.substring(prefix.length(), path.length() - suffix.length()) : null;
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
