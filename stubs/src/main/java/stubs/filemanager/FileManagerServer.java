/*
 * Stand-in for the file manager server (an outside server) from which ValidateProcessorBuilder downloads trust lists
 * and algorithm catalogs through FileManagerClientImplREST. It serves the files of a folder: every sub-folder is a
 * category, every regular file in it a resource. The default resource of a category is the file named in
 * <category>/.default, or else the most recently changed file. No sign-in is checked.
 *
 * Start: java -cp <classpath> stubs.filemanager.FileManagerServer --folder <dir> [--port 8095]
 * Point the client at it with ValidateProcessorBuilder.fileManagerUrl("http://localhost:<port>"); the REST base is
 * http://localhost:<port>/rest. Answers:
 *   GET    /rest/resources/<category>                 folder listing (FolderInfo JSON)
 *   GET    /rest/resources/<category>/<name>          the file
 *   GET    /rest/resources/<category>/<name>/metadata FileInfo JSON
 *   GET    /rest/default/<category>                   FileInfo JSON of the default file
 *   PUT    /rest/saveFile/<category>                  stores the body as a new file
 *   DELETE /rest/deleteFile/<category>/<name>         deletes the file
 *   GET    /rest/externalURL                          the server's base URL
 *   GET    /rest/health, /rest/health/ping            {"status":"UP"}, empty 200
 * Unknown categories and files give 404.
 */
package stubs.filemanager;

import de.drariren.csl.filemanager.fileinfo.FileInfo;
import de.drariren.csl.filemanager.fileinfo.FolderInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Each request goes through handle, which keeps the raw path after /rest/, drops empty segments,
 * URL-decodes the rest and answers 400 for ".", "..", any slash or backslash, or a name starting
 * with ".default", before route chooses a branch by method, first segment and segment count. The
 * category and file lookups resolve names under the served folder and give null unless they find a
 * directory or a regular file, and route turns that null into 404. A RuntimeException becomes a
 * 500 carrying its message, and the exchange is closed in every case. Listings skip dot files and
 * are sorted by name.
 */
public class FileManagerServer
{

  private static final String REST = "/rest/";

  private final File folder;

  private final HttpServer server;

  private final ObjectMapper mapper = new ObjectMapper();

  /**
   * @param folder folder whose sub-folders are the categories
   * @param port port on localhost, 0 for a free one
   */
  public FileManagerServer(File folder, int port) throws IOException
  {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  public void start()
  {
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      String path = exchange.getRequestURI().getRawPath();
      if (!path.startsWith(REST))
      {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return;
      }
      List<String> segments = new ArrayList<>();
      for ( String s : path.substring(REST.length()).split("/") )
      {
        if (!s.isEmpty())
        {
          segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
      }
      for ( String s : segments )
      {
        if (s.equals("..") || s.equals(".") || s.contains("/") || s.contains("\\") || s.startsWith(".default"))
        {
          send(exchange, 400, "text/plain", "bad name".getBytes(StandardCharsets.UTF_8));
          return;
        }
      }
      route(exchange, exchange.getRequestMethod(), segments);
    }
    catch (RuntimeException e)
    {
      send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
    }
    finally
    {
      exchange.close();
    }
  }

  private void route(HttpExchange exchange, String method, List<String> s) throws IOException
  {
    String first = s.isEmpty() ? "" : s.get(0);
    if ("GET".equals(method) && first.equals("health"))
    {
      if (s.size() == 1)
      {
        send(exchange, 200, "application/json", "{\"status\":\"UP\"}".getBytes(StandardCharsets.UTF_8));
      }
      else
      {
        send(exchange, 200, "text/plain", new byte[0]);
      }
    }
    else if ("GET".equals(method) && first.equals("externalURL") && s.size() == 1)
    {
      send(exchange, 200, "text/plain", ("http://localhost:" + getPort() + "/rest").getBytes(StandardCharsets.UTF_8));
    }
    else if ("GET".equals(method) && first.equals("resources") && s.size() == 2)
    {
      File category = category(s.get(1));
      if (category == null)
      {
        notFound(exchange);
        return;
      }
      FolderInfo info = new FolderInfo();
      info.setName(category.getName());
      for ( File f : files(category) )
      {
        info.getContents().add(fileInfo(f));
      }
      sendJson(exchange, info);
    }
    else if ("GET".equals(method) && first.equals("resources") && s.size() == 3)
    {
      File file = file(s.get(1), s.get(2));
      if (file == null)
      {
        notFound(exchange);
        return;
      }
      send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
    else if ("GET".equals(method) && first.equals("resources") && s.size() == 4 && s.get(3).equals("metadata"))
    {
      File file = file(s.get(1), s.get(2));
      if (file == null)
      {
        notFound(exchange);
        return;
      }
      sendJson(exchange, fileInfo(file));
    }
    else if ("GET".equals(method) && first.equals("default") && s.size() == 2)
    {
      File category = category(s.get(1));
      File file = category == null ? null : defaultFile(category);
      if (file == null)
      {
        notFound(exchange);
        return;
      }
      sendJson(exchange, fileInfo(file));
    }
    else if ("PUT".equals(method) && first.equals("saveFile") && s.size() == 2)
    {
      File category = new File(folder, s.get(1));
      if (!category.isDirectory() && !category.mkdirs())
      {
        throw new IOException("Can't create category " + s.get(1));
      }
      File target = new File(category, "upload-" + System.currentTimeMillis());
      try (InputStream in = exchange.getRequestBody())
      {
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      send(exchange, 200, "text/plain", new byte[0]);
    }
    else if ("DELETE".equals(method) && first.equals("deleteFile") && s.size() == 3)
    {
      File file = file(s.get(1), s.get(2));
      if (file == null)
      {
        notFound(exchange);
        return;
      }
      Files.delete(file.toPath());
      send(exchange, 200, "text/plain", new byte[0]);
    }
    else
    {
      notFound(exchange);
    }
  }

  private File category(String name)
  {
    File category = new File(folder, name);
    return category.isDirectory() ? category : null;
  }

  private File file(String categoryName, String name)
  {
    File category = category(categoryName);
    if (category == null)
    {
      return null;
    }
    File file = new File(category, name);
    return file.isFile() ? file : null;
  }

  private static List<File> files(File category)
  {
    File[] files = category.listFiles(f -> f.isFile() && !f.getName().startsWith("."));
    List<File> result = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    result.sort(Comparator.comparing(File::getName));
    return result;
  }

  private static File defaultFile(File category) throws IOException
  {
    File marker = new File(category, ".default");
    if (marker.isFile())
    {
      File named = new File(category, new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8).trim());
      return named.isFile() && named.getParentFile().equals(category) ? named : null;
    }
    return files(category).stream().max(Comparator.comparingLong(File::lastModified)).orElse(null);
  }

  private static FileInfo fileInfo(File file)
  {
    FileInfo info = new FileInfo();
    info.setName(file.getName());
    info.setLastChanged(new Date(file.lastModified()));
    return info;
  }

  private void sendJson(HttpExchange exchange, Object value) throws IOException
  {
    send(exchange, 200, "application/json", mapper.writeValueAsBytes(value));
  }

  private static void notFound(HttpExchange exchange) throws IOException
  {
    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
  {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0)
    {
      try (OutputStream os = exchange.getResponseBody())
      {
        os.write(body);
      }
    }
  }

  public static void main(String[] args) throws IOException
  {
    File folder = null;
    int port = 8095;
    for ( int i = 0 ; i + 1 < args.length ; i += 2 )
    {
      if ("--folder".equals(args[i]))
      {
        folder = new File(args[i + 1]);
      }
      else if ("--port".equals(args[i]))
      {
        port = Integer.parseInt(args[i + 1]);
      }
    }
    if (folder == null || !folder.isDirectory())
    {
      System.err.println("usage: FileManagerServer --folder <dir> [--port 8095]");
      System.exit(2);
    }
    FileManagerServer server = new FileManagerServer(folder, port);
    server.start();
    System.out.println("File manager stand-in serving " + folder + " at http://localhost:" + server.getPort() + "/rest");
  }
}
