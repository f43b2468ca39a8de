/*
 * Drops two files on a FileDropTargetHandler using drop objects built in the test, and expects a
 * single setFilesToLoad call holding both files in order plus exactly one successful dropComplete.
 * The handler records its calls instead of loading files, and the Transferable offers only the
 * Java file list flavor. The drop event overrides acceptDrop, getTransferable and dropComplete, so
 * no real drag gesture is needed.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.action.DropSelectedFileHandler;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileDropTargetHandlerTest
{
	@TempDir
	Path dir;

	@Test
	void twoDroppedFilesReachTheHandlerOnceAndTheDropCompletesOnce() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		File a = Files.writeString(dir.resolve("a.txt"), "a").toFile();
		File b = Files.writeString(dir.resolve("b.txt"), "b").toFile();
		List<File[]> calls = new ArrayList<>();
		List<Boolean> completions = new ArrayList<>();
		// Reports an enabled licence, records each array passed to setFilesToLoad, ignores
		// single-file loads and has no last folder.
		DropSelectedFileHandler handler = new DropSelectedFileHandler()
		{
			public LicenceTyp getLicenceTyp()
			{
				return LicenceTyp.enable;
			}

			public void setFilesToLoad(File[] files)
			{
				calls.add(files);
			}

			public void setFileToLoad(File file)
			{
			}

			public File getLastFolder()
			{
				return null;
			}
		};
		Transferable files = new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor)
			{
				// Returns a new mutable list holding a then b on every call.
				return new ArrayList<>(List.of(a, b));
			}
		};
		// A DropTarget on a plain panel supplies the context the event needs, and with a null
		// listener nothing else reacts to the drop.
		DropTarget target = new DropTarget(new JPanel(), null);
		// Link is given as both the drop action and the source actions.
		DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(),
				DnDConstants.ACTION_LINK, DnDConstants.ACTION_LINK)
		{
			// Does nothing, since no real drag is in progress.
			public void acceptDrop(int dropAction)
			{
			}

			public Transferable getTransferable()
			{
				return files;
			}

			// Each completion is recorded so the test can check that it happens exactly once and
			// with success.
			public void dropComplete(boolean success)
			{
				completions.add(success);
			}
		};

		new FileDropTargetHandler(handler).drop(drop);

		assertEquals(1, calls.size());
		assertArrayEquals(new File[] { a, b }, calls.get(0));
		assertEquals(List.of(true), completions);
	}
}
