/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The file downloads under <base>/events/<eventId>/ (GET, or POST with an empty body as the app's synchronous
 * download sends it):
 *   package?version=..&snapapp=..&resolution=..[&locale=..][&pwd=..]  the event package, application/zip:
 *       application.xml (baseURL and analyticsURL = this server, appKey = the event id), the directory entry db/
 *       before db/ConferenceDB_<locale>.rdb (ConferenceDB_Default.rdb without a locale), artifacts/ before its
 *       files; a private event's package needs its password in pwd;
 *   db/<locale>  the full conference database, gzip-compressed (Content-Encoding: gzip), with Content-Length and
 *       Last-Modified = the database's vintage;
 *   artifacts/<file>, documents/<file>  the files of data/<eventId>/artifacts and data/<eventId>/documents.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EventDownloads {

	private final DataStore store;

	public EventDownloads(DataStore store) {
		this.store = store;
	}

	/**
	 * @param segments the path segments after "events"
	 */
	HttpResponse handle(List<String> segments, Map<String, String> query) throws IOException, JSONException {
		EventData event = segments.isEmpty() ? null : store.getEvent(segments.get(0));
		if (event == null || segments.size() < 2) {
			return HttpResponse.text(404, "Unknown event or download");
		}
		String kind = segments.get(1);
		if ("package".equals(kind) && segments.size() == 2) {
			return getPackage(event, query);
		} else if ("db".equals(kind) && segments.size() == 3) {
			return getDatabase(event);
		} else if (("artifacts".equals(kind) || "documents".equals(kind)) && segments.size() > 2) {
			return getFile(new File(event.getFolder(), kind), segments.subList(2, segments.size()));
		}
		return HttpResponse.text(404, "Unknown download");
	}

	private HttpResponse getPackage(EventData event, Map<String, String> query) throws IOException, JSONException {
		if (!store.isPasswordAccepted(event.getEventId(), query.get("pwd"))) {
			return HttpResponse.text(403, "The event's password is missing or wrong");
		}
		String locale = query.get("locale");
		String databaseName = "ConferenceDB_" + (locale == null || locale.length() == 0 ? "Default" : locale) + ".rdb";
		DataStore.Database database = store.getConferenceDatabase(event);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		putFile(zip, "application.xml", getApplicationXml(event));
		zip.putNextEntry(new ZipEntry("db/"));
		zip.closeEntry();
		putFile(zip, "db/" + databaseName, Files.readAllBytes(database.file.toPath()));
		zip.putNextEntry(new ZipEntry("artifacts/"));
		zip.closeEntry();
		putFolder(zip, new File(event.getFolder(), "artifacts"), "artifacts/");
		zip.close();
		return new HttpResponse(200, "application/zip", bytes.toByteArray());
	}

	private HttpResponse getDatabase(EventData event) throws IOException, JSONException {
		DataStore.Database database = store.getConferenceDatabase(event);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(Files.readAllBytes(database.file.toPath()));
		gzip.close();
		return new HttpResponse(200, "application/x-sqlite3", bytes.toByteArray())
				.setHeader("Content-Encoding", "gzip")
				.setHeader("Last-Modified", HttpResponse.httpDate(database.vintage));
	}

	private HttpResponse getFile(File folder, List<String> path) throws IOException {
		File file = folder;
		for (String segment : path) {
			if (segment.equals("..") || segment.equals(".")) {
				return HttpResponse.text(404, "No such file");
			}
			file = new File(file, segment);
		}
		if (!file.isFile()) {
			return HttpResponse.text(404, "No such file");
		}
		return new HttpResponse(200, HttpResponse.contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	/** The event's application.xml with this server's base URL in baseURL and analyticsURL, and appKey = the event id. */
	byte[] getApplicationXml(EventData event) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(event.getApplicationXml());
			Element application = (Element) document.getElementsByTagName("application").item(0);
			application.setAttribute("appKey", event.getEventId());
			application.setAttribute("baseURL", store.getBaseUrl());
			application.setAttribute("analyticsURL", store.getBaseUrl());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(bytes));
			return new String(bytes.toByteArray(), "UTF-8").replace(JsonUtil.BASE_URL, store.getBaseUrl()).getBytes("UTF-8");
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot serve " + event.getApplicationXml(), e);
		}
	}

	private static void putFile(ZipOutputStream zip, String name, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}

	private static void putFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
				zip.closeEntry();
				putFolder(zip, file, prefix + file.getName() + "/");
			} else {
				putFile(zip, prefix + file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
	}
}
