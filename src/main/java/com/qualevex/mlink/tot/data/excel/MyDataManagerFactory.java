package com.qualevex.mlink.tot.data.excel;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** Excel file dialogs (on the active window; UI thread) and Excel readers. */
public class MyDataManagerFactory {

	private static final String[] OPEN_EXTENSIONS = { "*.xlsx;*.xls", "*.*" };
	private static final String[] OPEN_NAMES = { "Excel (*.xlsx, *.xls)", "All files (*.*)" };

	/** An open dialog for one Excel file. */
	public static FileDialog createExcelFileSelectionDialog() {
		return openDialog(SWT.OPEN);
	}

	/** An open dialog for several Excel files ({@code getFilterPath()} + {@code getFileNames()}). */
	public static FileDialog createMultiExcelFileSelectionDialog() {
		return openDialog(SWT.OPEN | SWT.MULTI);
	}

	/** A save dialog for an .xlsx file; the path it returns always ends in ".xlsx". */
	public static FileDialog createExcelFileSaveDialog() {
		FileDialog dialog = new XlsxSaveDialog(parentShell());
		dialog.setFilterExtensions(new String[] { "*.xlsx" });
		dialog.setFilterNames(new String[] { "Excel (*.xlsx)" });
		dialog.setOverwrite(true);
		return dialog;
	}

	/** A reader of the Excel file at {@code path}; call {@code loadData()} before reading. */
	public static MyExcelManager createExcelManager(String path) {
		return new MyExcelManager(path);
	}

	private static FileDialog openDialog(int style) {
		FileDialog dialog = new FileDialog(parentShell(), style);
		dialog.setFilterExtensions(OPEN_EXTENSIONS);
		dialog.setFilterNames(OPEN_NAMES);
		return dialog;
	}

	private static Shell parentShell() {
		Display display = Display.getCurrent();
		if (display == null)
			display = Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell != null)
			return shell;
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null)
				return window.getShell();
		}
		for (Shell s : display.getShells())
			if (!s.isDisposed() && s.isVisible())
				return s;
		return new Shell(display);
	}

	/** The save dialog that adds the ".xlsx" the GTK dialog leaves off. */
	private static class XlsxSaveDialog extends FileDialog {

		XlsxSaveDialog(Shell parent) {
			super(parent, SWT.SAVE);
		}

		@Override
		public String open() {
			String path = super.open();
			if (path != null && !path.toLowerCase().endsWith(".xlsx")) {
				path += ".xlsx";
				if (getOverwrite() && new File(path).exists()) {
					MessageBox box = new MessageBox(getParent(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
					box.setMessage(path + " already exists.\nDo you want to replace it?");
					if (box.open() != SWT.YES)
						return open();
				}
			}
			return path;
		}

		@Override
		protected void checkSubclass() {
			// only open() is extended
		}
	}
}
