package com.qualevex.mlink.tot.common;

import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.jobLog.JobLogHelper;
import com.qualevex.mlink.shop.jobLog.JobLogService;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The progress console of the long jobs: a window with a progress bar and a text log. It is a Swing
 * window on purpose: the jobs run on the SWT UI thread as well as on scheduler and worker threads, and
 * a Swing window keeps painting while the SWT thread is busy. Every member may be called from any
 * thread; the window is touched only on Swing's event thread. Each line is also written to the console.
 * <p>
 * {@link #get()} is the shared console of the screens; {@code new YDMAProgressBar()} gives a job its
 * own.
 */
public class YDMAProgressBar {

	private static final YDMAProgressBar instance = new YDMAProgressBar();

	/** The log keeps at most this many characters; the oldest half is dropped past it. */
	private static final int MAX_LOG_CHARS = 1_000_000;

	private volatile JFrame frame;
	private JProgressBar bar;
	private JTextArea log;
	private volatile boolean shown;

	public YDMAProgressBar() {
	}

	/** The shared console. */
	public static YDMAProgressBar get() {
		return instance;
	}

	/**
	 * Opens (or reopens, cleared) the console in front of the other windows.
	 *
	 * @param title   the window title
	 * @param total   the units of work the bar counts to; values passed later are steps of it
	 * @param max     the bar's end when {@code total} is 0 or less (e.g. nothing to process yet)
	 * @param visible false keeps the window hidden (the lines still go to the console)
	 */
	public void start(String title, int total, int max, boolean visible) {
		open(title, total, max, visible, false);
	}

	/** Like {@link #start}, but behind the other windows and without taking the focus (scheduler jobs). */
	public void startToBack(String title, int total, int max, boolean visible) {
		open(title, total, max, visible, true);
	}

	private void open(String title, int total, int max, boolean visible, boolean toBack) {
		YDMAStringUtil.Print("[" + title + "] start");
		shown = visible;
		if (GraphicsEnvironment.isHeadless())
			return;
		SwingUtilities.invokeLater(() -> {
			JFrame f = ensureFrame();
			f.setTitle(title == null ? "" : title);
			log.setText("");
			int end = total > 0 ? total : (max > 0 ? max : 100);
			bar.setMaximum(end);
			bar.setValue(0);
			bar.setString("0 / " + end);
			if (!visible)
				return;
			f.setAutoRequestFocus(!toBack);
			f.setVisible(true);
			if (toBack)
				f.toBack();
			else
				f.toFront();
		});
	}

	/** Appends a line, sets the bar to {@code value} and brings the console forward. */
	public void setValue(String line, int value) {
		update(line, value, null, true);
	}

	/** Appends a line and sets the bar, leaving the console where it is in the window stack. */
	public void setValueBack(String line, int value) {
		update(line, value, null, false);
	}

	/**
	 * Like {@link #setValueBack}, and sets the log's font: {@code style} is a {@link Font} style
	 * (1 = bold), {@code size} its point size.
	 */
	public void setValueBackWithFont(String line, int value, int style, int size) {
		update(line, value, new int[] { style, size }, false);
	}

	private void update(String line, int value, int[] font, boolean toFront) {
		YDMAStringUtil.Print(line);
		if (GraphicsEnvironment.isHeadless())
			return;
		SwingUtilities.invokeLater(() -> {
			JFrame f = ensureFrame();
			if (font != null)
				log.setFont(new Font(log.getFont().getFamily(), font[0], font[1]));
			int v = Math.max(0, Math.min(value, bar.getMaximum()));
			bar.setValue(v);
			bar.setString(v + " / " + bar.getMaximum());
			append(line == null ? "" : line);
			if (toFront && shown && f.isVisible())
				f.toFront();
		});
	}

	private void append(String line) {
		if (log.getDocument().getLength() > MAX_LOG_CHARS)
			log.replaceRange("", 0, log.getDocument().getLength() / 2);
		log.append(line.endsWith("\n") ? line : line + "\n");
		log.setCaretPosition(log.getDocument().getLength());
	}

	/** Closes the console. */
	public void end() {
		YDMAStringUtil.Print("[console] end");
		shown = false;
		if (GraphicsEnvironment.isHeadless())
			return;
		SwingUtilities.invokeLater(() -> {
			JFrame f = frame;
			frame = null;
			if (f != null)
				f.dispose();
		});
	}

	/** The console's window (created hidden if the console was not started); null when headless. */
	public JFrame getFrame() {
		if (GraphicsEnvironment.isHeadless())
			return null;
		if (SwingUtilities.isEventDispatchThread())
			return ensureFrame();
		try {
			// runs after the pending start/update tasks, so it sees the window they made
			SwingUtilities.invokeAndWait(this::ensureFrame);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return frame;
	}

	/** On the event thread only. */
	private JFrame ensureFrame() {
		if (frame != null)
			return frame;
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (frame == f)
					frame = null;
			}
		});
		bar = new JProgressBar(0, 100);
		bar.setStringPainted(true);
		log = new JTextArea();
		log.setEditable(false);
		log.setLineWrap(true);
		log.setFont(new Font(Font.DIALOG, Font.PLAIN, 13));
		log.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		f.getContentPane().add(bar, BorderLayout.NORTH);
		f.getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
		f.setSize(680, 440);
		f.setLocationRelativeTo(null);
		frame = f;
		return f;
	}


	/** {@link #setValue(String, int)}, then a job-log row for a received (master) product. */
	public void setValueAndJobLogForProdIn(String line, int value, ShopProductDto shopProductDto, String jobType,
			String jobResult, String logMsg) {
		setValue(line, value);
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(shopProductDto, jobType, jobResult, logMsg));
	}

	/** {@link #setValue(String, int)}, then a job-log row for a product's shop registration. */
	public void setValueAndJobLogForProdInfo(String line, int value, ShopProductDto shopProductDto, String jobType,
			String jobResult, String logMsg) {
		setValue(line, value);
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdInfo(shopProductDto, jobType, jobResult, logMsg));
	}
}
