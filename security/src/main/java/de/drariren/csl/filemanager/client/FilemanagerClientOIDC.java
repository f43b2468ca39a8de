/*
 * Talks to the filemanager service over HTTP: each operation appends a fixed path segment and the
 * category or id to baseURI, sends the request, checks the status with checkResponseStatus and
 * maps I/O failures with mapException. Writes, deletes, synchronization and token checks send the
 * bearer header from keycloakClient, while the reads send only an Accept header. startSynchronize
 * returns the id that the server sends in the syncId header, and endSynchronize must be given that
 * id back. JSON bodies are decoded by getContent through one shared ObjectMapper.
 */
package de.drariren.csl.filemanager.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.drariren.csc.health.HealthCheckCaller;
import de.drariren.csc.health.HealthCheckClient;
import de.drariren.csc.health.HealthSummary;
import de.drariren.csc.health.PingClient;
import de.drariren.csc.health.PingResponseHandler;
import de.drariren.csc.keycloak.client.AccessTokenClient;
import de.drariren.csl.filemanager.CategoryNotFoundException;
import de.drariren.csl.filemanager.ExceptionMapper;
import de.drariren.csl.filemanager.FileHandler;
import de.drariren.csl.filemanager.FilemanagerException;
import de.drariren.csl.filemanager.FilemanagerExceptionReason;
import de.drariren.csl.filemanager.ResourceNotFoundException;
import de.drariren.csl.filemanager.fileinfo.FileInfo;
import de.drariren.csl.filemanager.fileinfo.FolderInfo;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.entity.InputStreamRequest;
import de.drariren.csl.transport.exception.ResponseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpHeaders;
import org.apache.http.client.HttpResponseException;

@Slf4j
public class FilemanagerClientOIDC implements FileManagerClient, HealthCheckClient, PingClient
{

  /**
   * The same header name is used to read the id in startSynchronize and to send it in
   * endSynchronize.
   */
  static final String SYNC_ID = "syncId";

  private static final String SAVE_FILE = "/saveFile/";

  private static final String DEFAULT = "/default/";

  private static final String RESOURCES = "/resources/";

  private static final String DELETE = "/deleteFile/";

  private static final String CHECK_TOKEN = "/checkToken";

  private static final String SYNCHRONIZE = "/synchronize";

  /**
   * Each factory resolves types through the class loader of its model class, and getContent
   * installs the one that matches the requested type.
   */
  private static final TypeFactory FILE_INFO = TypeFactory.defaultInstance()
    .withClassLoader(FileInfo.class.getClassLoader());

  private static final TypeFactory FOLDER_INFO = TypeFactory.defaultInstance()
    .withClassLoader(FolderInfo.class.getClassLoader());

  private static final HttpHeader APPLICATION_JSON = new HttpHeader("Accept", "application/json");

  private final HttpClient httpClient;

  private final String baseURI;

  private final AccessTokenClient keycloakClient;

  private final ObjectMapper objectMapper;

  /**
   * Constructs a client for the filemanager service.
   *
   * @param baseURI       the url (without context) the client connects to (sample: {@code http://localhost:8080})
   * @param httpClient    implementation of {@link HttpClient}
   * @param keycloakClient implementation of {@link AccessTokenClient}
   */
  public FilemanagerClientOIDC(String baseURI, HttpClient httpClient, AccessTokenClient keycloakClient)
  {
    this.baseURI = baseURI;
    this.httpClient = httpClient;
    this.keycloakClient = keycloakClient;
    // Polymorphic type information in responses may resolve only to subtypes of FolderInfo,
    // FileInfo, or base types whose names start with the fileinfo package prefix.
    BasicPolymorphicTypeValidator validator = BasicPolymorphicTypeValidator.builder()
      .allowIfBaseType(FolderInfo.class)
      .allowIfBaseType(FileInfo.class)
      .allowIfBaseType("de.drariren.csl.filemanager.fileinfo.")
      .build();
    objectMapper = new ObjectMapper()
      .setPolymorphicTypeValidator(validator);
  }

  /**
   * Retrieves identifier of the started synchronization transaction.
   *
   * @return filemanager synchronization identifier.
   * @throws FilemanagerException in internal errors.
   */
  public String startSynchronize() throws FilemanagerException
  {
    // Stays null if the response carries no syncId header, because getValueFromHeader falls back
    // to the null default.
    String fmId = null;
    URI uri = URI.create(baseURI + SYNCHRONIZE);
    try
    {
      log.debug("Start synchronizing local filemanager");
      String bearerTokenHeader = keycloakClient.getBearerTokenHeader();
      HttpHeader header = new HttpHeader(HttpHeaders.AUTHORIZATION, bearerTokenHeader);
      try (HttpResponse httpResponse = httpClient.get(uri, header))
      {
        // A 404 is handled here first; passed to checkResponseStatus with a null category, it
        // would become a CategoryNotFoundException for null.
        if (httpResponse.getStatus() == 404)
        {
          throw new FilemanagerException(FilemanagerExceptionReason.UNKNOWN_OPERATION,
                                         "Operation GET not supported for '" + uri.toString() + "'!");
        }
        checkResponseStatus(null, null, httpResponse);
        fmId = getValueFromHeader(httpResponse, SYNC_ID, null);
      }
    }
    catch (IOException ex)
    {
      // mapException returns FilemanagerException instances unchanged, so the errors raised above
      // keep their reason, and other I/O failures are translated.
      throw mapException(ex, null, null);
    }
    return fmId;
  }

  /**
   * Informs the remote filemanager that the synchronization with the specified identifier needs to be closed.
   *
   * @param syncId  synchronization identifier.
   * @param msgText optional error message - can be {@code null} or empty.
   *
   * @throws FilemanagerException in internal errors.
   */
  public void endSynchronize(String syncId, String msgText) throws FilemanagerException
  {

    URI uri = URI.create(baseURI + SYNCHRONIZE);
    try
    {
      log.debug("End synchronizing local filemanager");
      String bearerTokenHeader = keycloakClient.getBearerTokenHeader();
      HttpHeader authHeader = new HttpHeader(HttpHeaders.AUTHORIZATION, bearerTokenHeader);
      HttpHeader syncHeader = new HttpHeader(SYNC_ID, syncId);
      ByteArrayRequest request = null;
      // For a null or empty msgText the request stays null, so the POST carries no body; otherwise
      // the text is sent as UTF-8 text/plain.
      if (msgText != null && !msgText.isEmpty())
      {
        log.debug("Create a request with error message: {}", msgText);
        request = new ByteArrayRequest(msgText.getBytes(StandardCharsets.UTF_8), "text/plain", StandardCharsets.UTF_8.name());
      }
      try (HttpResponse httpResponse = httpClient.post(uri, request, authHeader, syncHeader))
      {
        if (httpResponse.getStatus() == 404)
        {
          throw new FilemanagerException(FilemanagerExceptionReason.UNKNOWN_OPERATION,
                                         "Operation POST not supported for '" + uri.toString() + "'!");
        }
        checkResponseStatus(null, null, httpResponse);
      }
    }
    catch (IOException ex)
    {
      throw mapException(ex, null, null);
    }
  }

  private String getValueFromHeader(HttpResponse httpResponse, String headerName, String defaultValue)
  {
    // Header names are compared with case-sensitive equals and the first match wins, so "syncId:
    // abc" gives "abc", while a header named "SyncId" falls back to the default.
    return httpResponse.getHeader()
      .stream()
      .filter(x -> x.getName().equals(headerName))
      .map(HttpHeader::getValue)
      .findFirst().orElse(defaultValue);
  }

  public void addFile(String category, InputStream is) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + SAVE_FILE + category);
    try
    {
      log.debug("Adding new file for category {}", category);
      String bearerTokenHeader = keycloakClient.getBearerTokenHeader();
      HttpHeader header = new HttpHeader(HttpHeaders.AUTHORIZATION, bearerTokenHeader);
      // The caller's stream is the request body, sent as octet-stream with no charset.
      HttpRequest request = new InputStreamRequest(is, "application/octet-stream", null);
      try (HttpResponse httpResponse = httpClient.put(uri, request, header))
      {
        // A null id makes a 404 here report the category as not found.
        checkResponseStatus(category, null, httpResponse);
      }
      log.info("Added new file for category {}", category);
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  public List<String> getList(String category) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + RESOURCES + category);
    // No Authorization header is sent for listing.
    try (HttpResponse httpResponse = httpClient.get(uri, APPLICATION_JSON))
    {
      checkResponseStatus(category, null, httpResponse);
      FolderInfo folderInfo = getContent(httpResponse, FolderInfo.class);
      // A body that decodes to null, such as the JSON literal null, gives an empty list instead of
      // failing.
      if (folderInfo == null)
      {
        return Collections.emptyList();
      }
      // The names come back in the order the server lists the folder contents.
      return folderInfo.getContents().stream().map(FileInfo::getName).collect(Collectors.toList());
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  public String getDefault(String category) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + DEFAULT + category);
    try (HttpResponse httpResponse = httpClient.get(uri, APPLICATION_JSON))
    {
      checkResponseStatus(category, null, httpResponse);
      FileInfo fileInfo = getContent(httpResponse, FileInfo.class);
      return fileInfo.getName();
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  /**
   * Checks if the given token is valid for this application.
   *
   * @return true if the token is valid otherwise false
   *
   * @throws FilemanagerException
   *           in case of any kind of error
   */
  public boolean checkToken() throws FilemanagerException
  {
    try
    {
      URI uri = URI.create(baseURI + CHECK_TOKEN);
      // The status is captured inside the try block so the response is closed before it is
      // evaluated.
      String bearerToken = keycloakClient.getBearerTokenHeader();
      HttpHeader bearerTokenHeader = new HttpHeader(HttpHeaders.AUTHORIZATION, bearerToken);
      int httpCode = -1;
      try (HttpResponse httpResponse = httpClient.get(uri, bearerTokenHeader))
      {
        httpCode = httpResponse.getStatus();
      }
      switch (httpCode)
      {
        // Only 200 means valid and only 401 means invalid; any other code, for example 403 or 500,
        // becomes SERVER_ERROR.
        case 200:
          return true;
        case 401:
          return false;
        default:
          throw new FilemanagerException(FilemanagerExceptionReason.SERVER_ERROR,
                                         "Server returned HTTP code: " + httpCode);
      }
    }
    catch (IOException ex)
    {
      throw mapException(ex);
    }
  }

  public FileInfo getMetadata(String category, String id) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + RESOURCES + category + "/" + id + "/metadata");
    try (HttpResponse httpResponse = httpClient.get(uri, APPLICATION_JSON))
    {
      // Because the id is non-null, a 404 here becomes ResourceNotFoundException.
      checkResponseStatus(category, id, httpResponse);
      return getContent(httpResponse, FileInfo.class);
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  public InputStream getFile(String category, String id) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + RESOURCES + category + "/" + id);
    try (HttpResponse httpResponse = httpClient.get(uri))
    {
      checkResponseStatus(category, id, httpResponse);
      // The body is copied into memory because try-with-resources closes the response on return,
      // and the returned stream must outlive it.
      byte[] byteArray = IOUtils.toByteArray(httpResponse.getContent());
      return new ByteArrayInputStream(byteArray);
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  @Override
  public <T> T getFile(String category, String id, FileHandler<T> filehandler)
    throws FilemanagerException
  {
    URI uri = URI.create(baseURI + RESOURCES + category + "/" + id);
    try (HttpResponse httpResponse = httpClient.get(uri))
    {
      checkResponseStatus(category, id, httpResponse);
      // The handler reads the live response stream and the response is closed once it returns, so
      // the handler must finish reading before returning.
      return filehandler.handleFile(httpResponse.getContent());
    }
    catch (IOException ex)
    {
      throw mapException(ex, category, null);
    }
  }

  public void deleteFile(String category, String id) throws FilemanagerException
  {
    URI uri = URI.create(baseURI + DELETE + category + "/" + id);
    try
    {
      String bearerTokenHeader = keycloakClient.getBearerTokenHeader();
      HttpHeader header = new HttpHeader(HttpHeaders.AUTHORIZATION, bearerTokenHeader);
      try (HttpResponse httpResponse = httpClient.delete(uri, header))
      {
        checkResponseStatus(category, id, httpResponse);
      }
    }
    catch (IOException ex)
    {
      // No category or id is passed, so a ResponseException is mapped without them.
      throw mapException(ex);
    }
  }

  public String getFileURLBase()
  {
    // Built locally with a trailing slash and without any network call.
    return baseURI + RESOURCES;
  }


  public String getFileExternalURLBase()
  {
    // The response body is read as UTF-8 text and taken as the external base address.
    URI uri = URI.create(baseURI + "/externalURL");
    try (HttpResponse httpResponse = httpClient.get(uri))
    {
      // "/resources" is appended without a trailing slash, unlike getFileURLBase. On I/O failure
      // or an error status the error is logged and null returned.
      if (httpResponse.getStatus() >= 300)
      {
        log.error("Server returned HTTP code: {}", httpResponse.getStatus());
        return null;
      }
      return IOUtils.toString(httpResponse.getContent(), StandardCharsets.UTF_8) + "/resources";
    }
    catch (IOException ex)
    {
      log.error("", ex);
      return null;
    }
  }

  public HealthSummary checkHealth() throws IOException
  {
    // Delegates to HealthCheckCaller against baseURI + "/health".
    return HealthCheckCaller.checkHealth(httpClient, baseURI + "/health");
  }

  public void pingService() throws IOException
  {
    // The ping response is passed to a PingResponseHandler.
    httpClient.get(URI.create(baseURI + "/health/ping"), new PingResponseHandler());
  }

  public void close() throws IOException
  {
    if (httpClient != null)
    {
      // This closes the HttpClient given to the constructor, so it must not be closed separately
      // or still be needed by other code afterwards.
      httpClient.close();
    }
  }

  private <T> T getContent(HttpResponse response, Class<T> clazz) throws FilemanagerException
  {
    // setTypeFactory changes the shared mapper, so choosing the factory and reading the body are
    // locked together; otherwise a concurrent call could swap the factory between the two steps.
    synchronized (objectMapper)
    {
      // For any other class the mapper keeps whichever factory was installed last.
      if (clazz.equals(FolderInfo.class))
      {
        objectMapper.setTypeFactory(FOLDER_INFO);
      }
      else if (clazz.equals(FileInfo.class))
      {
        objectMapper.setTypeFactory(FILE_INFO);
      }
      // The content stream is closed once decoding ends, and a parse failure becomes
      // INTERNAL_ERROR.
      try (InputStream is = response.getContent())
      {
        return objectMapper.readValue(is, clazz);
      }
      catch (IOException ex)
      {
        throw new FilemanagerException(FilemanagerExceptionReason.INTERNAL_ERROR, ex);
      }
    }
  }

  /**
   * The checks run in order: 400 gives BAD_INPUT, 404 gives a not-found for the category when id
   * is null and for the resource otherwise, and any other code of 300 or more, such as 302 or 500,
   * gives SERVER_ERROR; codes below 300 pass.
   */
  private void checkResponseStatus(String category, String id, HttpResponse httpResponse)
    throws FilemanagerException
  {
    if (httpResponse.getStatus() == 400)
    {
      throw new FilemanagerException(FilemanagerExceptionReason.BAD_INPUT, httpResponse.getStatusReason());
    }
    if (httpResponse.getStatus() == 404)
    {
      if (id == null)
      {
        throw new CategoryNotFoundException(category);
      }
      else
      {
        throw new ResourceNotFoundException(category, id);
      }
    }
    if (httpResponse.getStatus() >= 300)
    {
      throw new FilemanagerException(FilemanagerExceptionReason.SERVER_ERROR, httpResponse.getStatusReason());
    }
  }

  private FilemanagerException mapException(Exception e)
  {
    return mapException(e, null, null);
  }

  /**
   * The order matters: Apache's HttpResponseException is itself an IOException, so it must be
   * tested before the general IOException branch to be reported as AUTHENTICATION_ERROR.
   */
  private FilemanagerException mapException(Exception e, String category, String resource)
  {
    if (e instanceof FilemanagerException)
    {
      return (FilemanagerException)e;
    }
    if (e instanceof HttpResponseException)
    {
      return new FilemanagerException(FilemanagerExceptionReason.AUTHENTICATION_ERROR, e);
    }
    if (e instanceof ResponseException)
    {
      return ExceptionMapper.mapResponseException((ResponseException)e, category, resource);
    }
    if (e instanceof IOException)
    {
      return ExceptionMapper.mapIOException((IOException)e);
    }
    return new FilemanagerException(FilemanagerExceptionReason.SERVER_ERROR, e);
  }

  @NonNull
  public static FileManagerClientOIDCBuilder builder()
  {
    // Each call returns a new, unconfigured builder.
    return new FileManagerClientOIDCBuilder();
  }

}
