/*
 * Talks to a file manager server over HTTP. Each operation clones the base URI builder, appends a
 * path such as resources/<category>/<id>, and runs the request through handleHttpCall, which turns
 * transport failures into FilemanagerException via ExceptionMapper. JSON bodies are bound to
 * FolderInfo or FileInfo by handlers that init creates, and each constructor calls init. Health
 * and ping requests go to health and health/ping under the same base, and builder() returns a
 * FileManagerClientRESTBuilder.
 */
package de.drariren.csl.filemanager.client;

import de.drariren.csc.health.HealthCheckCaller;
import de.drariren.csc.health.HealthCheckClient;
import de.drariren.csc.health.HealthSummary;
import de.drariren.csc.health.PingClient;
import de.drariren.csc.health.PingResponseHandler;
import de.drariren.csl.filemanager.ExceptionMapper;
import de.drariren.csl.filemanager.FileHandler;
import de.drariren.csl.filemanager.FileHandlerException;
import de.drariren.csl.filemanager.FilemanagerException;
import de.drariren.csl.filemanager.JSONBindingResponseHandler;
import de.drariren.csl.filemanager.SimpleRESTClient;
import de.drariren.csl.filemanager.URIBuilder;
import de.drariren.csl.filemanager.fileinfo.FileInfo;
import de.drariren.csl.filemanager.fileinfo.FolderInfo;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponseHandler;
import de.drariren.csl.transport.StringResponseHandler;
import de.drariren.csl.transport.entity.InputStreamRequest;
import de.drariren.csl.transport.exception.ResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a file manager client using REST.
 */
public class FileManagerClientImplREST extends SimpleRESTClient implements FileManagerClient, HealthCheckClient, PingClient
{
	private static final Logger LOG = LoggerFactory.getLogger(FileManagerClientImplREST.class);

	private static final String RESOURCES_PATH = "resources/";

	/**
	 * Every use clones this builder before appending a path, because path() changes the builder it
	 * is called on; without the clone, paths from earlier calls would pile up on the shared base.
	 */
	protected URIBuilder baseUriBuilder;

	private JSONBindingResponseHandler<FolderInfo> folderInfoResponseHandler;

	private JSONBindingResponseHandler<FileInfo> fileInfoResponseHandler;

	/**
	 * Set only by the three-argument constructor; when it stays null, checkHealth uses the
	 * HealthCheckCaller overload without a handler.
	 */
	private HttpResponseHandler<HealthSummary> healthResponseHandler;
	
	private HttpHeader acceptJSONHeader;

	
	public FileManagerClientImplREST(URI baseURI, HttpClient client, HttpResponseHandler<HealthSummary> healthResponseHandler)
	{
		super(client);
		baseUriBuilder = new URIBuilder(baseURI);
		this.healthResponseHandler = healthResponseHandler;
		init();
	}
	
	public FileManagerClientImplREST(URI baseURI, HttpClient client)
	{
		super(client);
		baseUriBuilder = new URIBuilder(baseURI);
		init();
	}

	public FileManagerClientImplREST(URI baseURI)
	{
		baseUriBuilder = new URIBuilder(baseURI);
		init();
	}
	
	private void init()
	{
		folderInfoResponseHandler = new JSONBindingResponseHandler<>(FolderInfo.class);
		fileInfoResponseHandler = new JSONBindingResponseHandler<>(FileInfo.class);
		acceptJSONHeader = new HttpHeader("Accept", "application/json");
	}

	@Override
	public void addFile(String category, InputStream is) throws FilemanagerException
	{
		URI uri = baseUriBuilder.clone().path("saveFile/" + category).build();
		// HttpExecutor must return a value, so calls with no result, like this put, return null.
		handleHttpCall(() -> {
			put(uri, new InputStreamRequest(is, "application/octet-stream", null));
			return null;
		}, category, null);
	}

	@Override
	public List<String> getList(String category) throws FilemanagerException
	{
		URI uri =  baseUriBuilder.clone().path(RESOURCES_PATH + category).build();
		FolderInfo folderInfo = handleHttpCall(() -> get(uri, folderInfoResponseHandler, acceptJSONHeader),  category, null);

		// Collects only the names from the folder listing, in the order the server lists them.
		ArrayList<String> result = new ArrayList<>();
		List<FileInfo> contents = folderInfo.getContents();
		for (FileInfo content : contents)
		{
			result.add(content.getName());
		}

		return result;
	}

	@Override
	public String getDefault(String category) throws FilemanagerException
	{
		URI uri = baseUriBuilder.clone().path("default/" + category).build();
		FileInfo fileInfo = handleHttpCall(() -> get(uri, fileInfoResponseHandler, acceptJSONHeader), category, null);

		// A null FileInfo gives a null name instead of an exception.
		return fileInfo == null ? null : fileInfo.getName();
	}

	@Override
	public InputStream getFile(String category, String id) throws FilemanagerException
	{
		URI uri = baseUriBuilder.clone().path(RESOURCES_PATH + category + "/" + id).build();
		// The returned stream stays open and belongs to the caller, unlike the handler-based
		// getFile, which closes it itself.
		return handleHttpCall(() -> getAsStream(uri), category, id);
	}

	@Override
	public void deleteFile(String category, String id) throws FilemanagerException
	{
		URI uri = baseUriBuilder.clone().path("deleteFile/" + category + "/" + id).build();
		handleHttpCall(() -> {
			delete(uri);
			return null;
		}, category, id);
	}

	@Override
	public String getFileURLBase()
	{
		URI uri = baseUriBuilder.clone().path("resources").build();
		return uri.toString();
	}

	@Override
	public String getFileExternalURLBase()
	{
		URI uri = baseUriBuilder.clone().path("externalURL").build();

		try
		{
			// Failures are logged rather than thrown: an IOException or an empty or null body all
			// give "". Otherwise the body is taken as a base URL, and resources is appended as a
			// path segment.
			String response = get(uri, new StringResponseHandler());
			if(response == null || response.isEmpty())
			{
				return "";
			}
			URIBuilder uriBuilder = new URIBuilder(response);
			uriBuilder.path("resources");
			return uriBuilder.build().toString();
		}
		catch (IOException e)
		{
			LOG.error("Couldn't send request successfully: {}", e.getMessage(), e);
			return "";
		}
	}

	/**
	 * ResponseException is caught before IOException so that it gets the mapping that is given the
	 * category and resource. Any FileHandlerException thrown by the executor passes through
	 * unchanged.
	 */
	protected <T> T handleHttpCall(HttpExecutor<T> executor, String category, String resource) throws FilemanagerException {
		try {
			return executor.call();
		} catch (ResponseException e) {
			throw ExceptionMapper.mapResponseException(e, category, resource);
		} catch (IOException e) {
			throw ExceptionMapper.mapIOException(e);
		}
	}


	 @Override
    public <T> T getFile(String category, String id, FileHandler<T> filehandler) throws FilemanagerException
    {
		URI uri = baseUriBuilder.clone().path(RESOURCES_PATH + category + "/" + id).build();
        return handleHttpCall(() -> downloadAndHandle(uri, filehandler), category, id);
	}

	private <T> T downloadAndHandle(URI uri, FileHandler<T> fh) throws FileHandlerException, IOException {
		// try-with-resources closes the stream once handleFile returns or throws, so the handler
		// must finish reading inside the call.
		try (
			InputStream is = getAsStream(uri)
		) {
			return fh.handleFile(is);
		}
	}

	@Override
	public FileInfo getMetadata(String category, String id) throws FilemanagerException
	{
		URI uri = baseUriBuilder.clone().path(RESOURCES_PATH + category + "/" + id + "/metadata").build();
		FileInfo fileInfo = handleHttpCall(() -> get(uri, fileInfoResponseHandler, acceptJSONHeader), category, id);

		return fileInfo == null ? null : fileInfo;
	}

	@Override
	public HealthSummary checkHealth() throws IOException
	{
		// Picks the HealthCheckCaller overload depending on whether a custom health handler was
		// supplied at construction.
		if (healthResponseHandler == null)
		{
			return HealthCheckCaller.checkHealth(client, this.baseUriBuilder.clone().path("health").build());
		}
		else
		{
			return HealthCheckCaller.checkHealth(client, this.baseUriBuilder.clone().path("health").build(), healthResponseHandler);
		}
	}

	@Override
	public void pingService() throws IOException
	{
		// Only success or an exception matters here; the value the handler produces is discarded.
		client.get(this.baseUriBuilder.clone().path("health").path("ping").build(), (HttpResponseHandler)new PingResponseHandler());
	}

	@NonNull
	public static FileManagerClientBuilder builder()
	{
		return new FileManagerClientRESTBuilder();
	}

	/**
	 * Unlike Supplier, this lets the request lambdas throw the checked IOException and
	 * FileHandlerException, which handleHttpCall then maps or passes on.
	 */
	@FunctionalInterface
	private interface HttpExecutor<T>
	{
		T call() throws IOException, FileHandlerException;
	}
}
