/*
 * Turns files dropped onto a component into File objects for a DropSelectedFileHandler. drop first
 * checks that the handler's licence type is editable, then walks the offered data flavors: a Java
 * file list is taken as is, text flavors are read into the same list, and a net-signer-client
 * flavor ends the drop as failed. Each collected entry is then resolved to an existing File,
 * directly or through a URI, and the found files go to setFilesToLoad in one call. The drag
 * callbacks are empty, so acceptance is decided only in drop.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ecard.client.action.DropSelectedFileHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileDropTargetHandler implements DropTargetListener {

    private static final Logger LOG = LogManager
            .getLogger(FileDropTargetHandler.class);

    /**
     * Receives the resolved files and supplies the licence type that gates every drop.
     */
    private DropSelectedFileHandler handler;

    public FileDropTargetHandler(DropSelectedFileHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void dragEnter(DropTargetDragEvent arg0) {
    }

    @Override
    public void dragExit(DropTargetEvent arg0) {
    }

    @Override
    public void dragOver(DropTargetDragEvent arg0) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void drop(DropTargetDropEvent dtde) {
        LOG.info("drop entered");
        long start = System.currentTimeMillis();
        
        // With a non-editable licence the method returns before the drop is accepted or completed,
        // so no files reach the handler.
        if (!handler.getLicenceTyp().isEditable()) {
            return;
        }

        dtde.acceptDrop(DnDConstants.ACTION_LINK);
        Transferable t = dtde.getTransferable();
        // Starts empty so text flavors can add lines when no file list flavor is offered; a file
        // list flavor replaces it entirely.
        List<Object> transferables = new ArrayList<>();
        DataFlavor[] flavors = t.getTransferDataFlavors();
        // Flavors are tried in the order the source offers them; the loop stops at the first file
        // list flavor or at the first text flavor whose data was read, so later flavors are then
        // never read.
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];
            if (flavor.isFlavorJavaFileListType()) {
                try {
                    transferables = (List<Object>) t.getTransferData(flavor);
                } catch (Exception ex) {
                    LOG.error("", ex);
                }
                // Null is reached only when getTransferData returns null; a thrown exception
                // leaves the earlier list in place and the loop still ends at the break.
                if (transferables == null) {
                    LOG.error("transferable == null");
                    dtde.dropComplete(false);
                    LOG.info("drop return");
                    return;
                }
                break;
            }
            // Each flavor that is not a file list is logged in detail before its primary type
            // decides how it is read.
            LOG.info("{} isFlavorJavaFileListType() == false", flavor);
            LOG.info("Repre. class: {}", flavor.getDefaultRepresentationClass());
            LOG.info("Repre. class as String: {}",
                    flavor.getDefaultRepresentationClassAsString());
            LOG.info("MIME-Type {}", flavor.getMimeType());
            LOG.info("PrimaryType {}", flavor.getPrimaryType());
            LOG.info("SubType {}", flavor.getSubType());
            LOG.info("isFlavorRemoteObjectType() {}",
                    flavor.isFlavorRemoteObjectType());
            LOG.info("isFlavorSerializedObjectType() {}",
                    flavor.isFlavorSerializedObjectType());
            // Any text flavor is read by the object it delivers: streams are decoded with the
            // flavor's charset and a Reader is used as is, one entry per line, while a ByteBuffer
            // or String gives one entry. An unknown object type or an exception only logs and
            // moves on to the next flavor.
            if (flavor.getPrimaryType().equalsIgnoreCase("text")) {
                try {
                    String line = null;
                    Object obj = t.getTransferData(flavor);
                    if (obj instanceof InputStream) {
                        InputStream inS = (InputStream) obj;
                        Charset charSet = getCharSet(flavor);
                        InputStreamReader reader = new InputStreamReader(inS,
                                charSet);
                        try (BufferedReader buffer = new BufferedReader(
                                reader)) {
                            while ((line = buffer.readLine()) != null) {
                                transferables.add(line);
                                LOG.info("added: {}", line);
                            }
                        }
                        break;
                    } else if (obj instanceof Reader) {
                        Reader reader = (Reader) obj;
                        try (BufferedReader buffer = new BufferedReader(
                                reader)) {
                            while ((line = buffer.readLine()) != null) {
                                transferables.add(line);
                                LOG.info("added: {}", line);
                            }
                        }
                        break;
                    } else if (obj instanceof ByteBuffer) {
                        ByteBuffer byteBuffer = (ByteBuffer) obj;
                        // Decodes the remaining bytes with the charset the flavor names.
                        line = getCharSet(flavor).decode(byteBuffer).toString();
                        transferables.add(line);
                        LOG.info("added ByteBuffer: {}", line);
                        break;
                    } else if (obj instanceof String) {
                        String stringObj = (String) obj;
                        transferables.add(stringObj);
                        LOG.info("added String: {}", stringObj);
                        break;
                    } else {
                        LOG.info(obj.getClass());
                    }
                } catch (Exception ex) {
                    LOG.error("", ex);
                }
            } else if (flavor.getPrimaryType().equalsIgnoreCase("application")
                    && flavor.getSubType().equalsIgnoreCase("x-kde-urilist")) {
                // The lines of a KDE URI list are only logged and none are added, so this flavor
                // alone leaves nothing to load.
                try {
                    LOG.info("application/x-kde-urilist");
                    String line = null;
                    Object obj = t.getTransferData(flavor);
                    LOG.info(obj.getClass());

                    if (obj instanceof InputStream) {
                        InputStream inS = (InputStream) obj;
                        Charset charSet = getCharSet(flavor);
                        InputStreamReader reader = new InputStreamReader(inS,
                                charSet);
                        try (BufferedReader buffer = new BufferedReader(
                                reader)) {
                            while ((line = buffer.readLine()) != null) {
                                LOG.info("added {}", line);
                            }
                        }
                    }

                } catch (IOException | UnsupportedFlavorException ex) {
                    LOG.error(ex, ex);
                }
            } else if (flavor.getPrimaryType().equalsIgnoreCase("application")
                    && flavor.getSubType().equalsIgnoreCase("net-signer-client")) {
                // The log message states that drag and drop within one window is not supported;
                // the drop ends as failed with nothing loaded.
                LOG.info("Es gibt kein DnD innerhalb eines Fensters");
                dtde.dropComplete(false);
                return;
            }

        }
        // Turns true once any entry resolves to a File and also serves as the success flag passed
        // to dropComplete.
        boolean complete = false;
        List<File> filePathList = new ArrayList<>();
        ListIterator<?> iter = transferables.listIterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            LOG.info("transferable: {}", o);

            // Entries from a Java file list are taken without an existence check.
            if (o instanceof File) {
                LOG.info("instanceof File");
                filePathList.add((File) o);
                complete = true;
            } else if (o instanceof String) {
                LOG.info("instanceof String");
                String oString = (String) o;
                // A string is tried first as a plain path; if no such file exists it is parsed as
                // a URI, so a file: URI line resolves while other schemes or bad syntax are logged
                // and skipped.
                File fileToAdd = new File(oString);
                if (fileToAdd == null || !fileToAdd.exists()) {
                    LOG.info("fileToCopy.exists() {}", fileToAdd.exists());
                    try {
                        URI uri = new URI((String) o);
                        fileToAdd = new File(uri);
                    } catch (URISyntaxException | IllegalArgumentException e) {
                        LOG.warn(e, e);
                    }
                }
                // An entry that exists in neither form is dropped with a log message, and the
                // remaining entries are still processed.
                if (fileToAdd != null && fileToAdd.exists()) {
                    filePathList.add(fileToAdd);
                    complete = true;
                } else {
                    LOG.info("Konnte {} nicht als File oeffnen", o);
                }
            } else {
                LOG.info(o.getClass());
            }
        }
        if (complete) {
            // All resolved files go to the handler in one array, in the order they were collected.
            handler.setFilesToLoad(
                    filePathList.toArray(new File[filePathList.size()]));
        }
        dtde.dropComplete(complete);
        long end = System.currentTimeMillis();
        LOG.info("drop comleted : {}sec", (end - start) / 1000.0);
    }

    /**
     * Splits the MIME type at semicolons and takes the text after the first "charset=" found,
     * case-insensitively; for example "text/plain; charset=UTF-8" gives the token " charset=UTF-8"
     * and the name UTF-8. Without that parameter the platform default charset is returned, and an
     * unknown name makes Charset.forName throw.
     */
    private Charset getCharSet(DataFlavor flavor) {
        StringTokenizer stringToken = new StringTokenizer(flavor.getMimeType(),
                ";");
        String charsetStr = null;
        do {
            String token = stringToken.nextToken();
            if (token.toLowerCase().indexOf("charset=") != -1) {
                charsetStr = token.substring(
                        token.toLowerCase().indexOf("charset=")
                                + "charset=".length());

            }
        } while (charsetStr == null && stringToken.hasMoreTokens());
        if (charsetStr != null) {
            return Charset.forName(charsetStr);
        }
        return Charset.defaultCharset();
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent arg0) {
    }

}
