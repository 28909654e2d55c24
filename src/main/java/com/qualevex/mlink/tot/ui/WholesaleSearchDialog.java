package com.qualevex.mlink.tot.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * The common frame of the wholesale search dialogs (Swing in an SWT_AWT frame, like
 * ProductDomesinModifyDialog): a form of search conditions in the order the receive screen reads
 * them, a 검색 button, and a log with a progress bar while the pages are fetched one after another.
 * When every page has arrived the result (page number → page) goes to {@link #deliver}.
 */
abstract class WholesaleSearchDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Fetches one page of a search; page numbers start at 1. */
	interface PageFetcher {
		ProductResultDto fetch(int page, Map<String, String> parameters) throws Exception;
	}

	/** The conditions in form order: key → current value. */
	private final Map<String, Supplier<String>> fields = new LinkedHashMap<>();
	/** Conditions left out while empty. */
	private final java.util.Set<String> optional = new java.util.HashSet<>();
	private final JPanel form = new JPanel(new GridBagLayout());
	private final JTextArea log = new JTextArea(12, 60);
	private final JProgressBar bar = new JProgressBar();
	private final JButton btnSearch = new JButton("검색");
	private int row;

	protected WholesaleSearchDialog(Shell shell, String title) {
		super(getFrame(shell), title, false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/** The AWT frame embedded in the SWT shell that parents the dialog. */
	static Frame getFrame(Shell shell) {
		Composite composite = new Composite(shell, SWT.NO_BACKGROUND | SWT.EMBEDDED);
		return SWT_AWT.new_Frame(composite);
	}

	/** Builds the form (the subclass adds its fields in {@link #buildForm}) and shows the dialog. */
	protected void open() {
		SwingUtilities.invokeLater(() -> {
			buildForm();
			JPanel top = new JPanel(new BorderLayout());
			form.setBorder(new TitledBorder("검색 조건"));
			top.add(form, BorderLayout.CENTER);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JButton btnClose = new JButton("닫기");
			buttons.add(btnSearch);
			buttons.add(btnClose);
			top.add(buttons, BorderLayout.SOUTH);
			log.setEditable(false);
			log.setFont(new Font("맑은 고딕", Font.PLAIN, 13));
			JPanel bottom = new JPanel(new BorderLayout());
			bottom.setBorder(new TitledBorder("처리상태"));
			bottom.add(new JScrollPane(log), BorderLayout.CENTER);
			bar.setStringPainted(true);
			bottom.add(bar, BorderLayout.SOUTH);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(top, BorderLayout.NORTH);
			getContentPane().add(bottom, BorderLayout.CENTER);
			btnSearch.addActionListener(e -> search());
			btnClose.addActionListener(e -> dispose());
			setMinimumSize(new Dimension(760, 560));
			pack();
			setLocationRelativeTo(null);
			setVisible(true);
		});
	}

	/** Adds the fields of the search form, in the order the receive screen reads the conditions. */
	protected abstract void buildForm();

	/** The fetcher of one result page. */
	protected abstract PageFetcher fetcher();

	/** Hands the result to the receive screen. */
	protected abstract void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters);

	/** A check of the conditions before searching: the message to show, or null. */
	protected String validateConditions(Map<String, String> parameters) {
		return null;
	}

	/** A text field. */
	protected JTextField addText(String key, String label, String value) {
		JTextField field = new JTextField(value, 18);
		addRow(label, field);
		fields.put(key, () -> field.getText().trim());
		return field;
	}

	/** A text field whose condition is sent only when filled in. */
	protected JTextField addOptionalText(String key, String label) {
		optional.add(key);
		return addText(key, label, "");
	}

	/** A choice of (label, value) pairs; the first is selected. */
	protected JComboBox<String> addChoice(String key, String label, String[][] choices) {
		JComboBox<String> combo = new JComboBox<>();
		for (String[] c : choices)
			combo.addItem(c[0]);
		addRow(label, combo);
		fields.put(key, () -> choices[Math.max(0, combo.getSelectedIndex())][1]);
		return combo;
	}

	/** A condition without a field (e.g. a fixed value). */
	protected void addFixed(String key, Supplier<String> value) {
		fields.put(key, value);
	}

	private void addRow(String label, java.awt.Component c) {
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(2, 6, 2, 6);
		g.anchor = GridBagConstraints.WEST;
		g.gridx = (row % 2) * 2;
		g.gridy = row / 2;
		form.add(new JLabel(label), g);
		g.gridx++;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1;
		form.add(c, g);
		row++;
	}

	/** The conditions as the form holds them, in form order. */
	Map<String, String> getParameters() {
		Map<String, String> p = new LinkedHashMap<>();
		for (Map.Entry<String, Supplier<String>> e : fields.entrySet()) {
			String value = e.getValue().get();
			if (!(value.isEmpty() && optional.contains(e.getKey())))
				p.put(e.getKey(), value);
		}
		return p;
	}

	private void search() {
		Map<String, String> parameters = getParameters();
		String problem = validateConditions(parameters);
		if (problem != null) {
			append(problem);
			return;
		}
		btnSearch.setEnabled(false);
		log.setText("");
		new SwingWorker<Map<String, ProductResultDto>, String>() {
			@Override
			protected Map<String, ProductResultDto> doInBackground() throws Exception {
				return fetchAll(fetcher(), parameters, this::publish, (done, total) -> SwingUtilities.invokeLater(() -> {
					bar.setMaximum(Math.max(total, 1));
					bar.setValue(done);
				}));
			}

			@Override
			protected void process(List<String> lines) {
				for (String l : lines)
					append(l);
			}

			@Override
			protected void done() {
				try {
					Map<String, ProductResultDto> result = get();
					append("상품 가져오기를 완료 했습니다.");
					deliver(result, parameters);
				} catch (Exception e) {
					Throwable cause = e.getCause() == null ? e : e.getCause();
					append("오류가 발생했습니다 : " + cause.getMessage());
					YDMAStringUtil.Print("[" + getTitle() + "] " + cause);
					btnSearch.setEnabled(true);
				}
			}
		}.execute();
	}

	private void append(String line) {
		log.append(line + "\n");
		log.setCaretPosition(log.getDocument().getLength());
	}

	/** Progress of the page fetching. */
	interface Progress {
		void pages(int done, int total);
	}

	/**
	 * Fetches every page of a search, one after another: page 1 tells the number of pages
	 * (total_page), or, for cursor-paged sites, each page tells whether there is another (hasNext).
	 * Pages without products are left out; the keys are the page numbers.
	 */
	static Map<String, ProductResultDto> fetchAll(PageFetcher fetcher, Map<String, String> parameters, Consumer<String> log,
			Progress progress) throws Exception {
		Map<String, ProductResultDto> result = new LinkedHashMap<>();
		ProductResultDto first = fetcher.fetch(1, new LinkedHashMap<>(parameters));
		int total = YDMAStringUtil.convertToInt(first.total_page);
		log.accept(String.format("총 페이지 : %s 페이지 , 총 데이터 수 : %s 건 입니다.", first.total_page.isEmpty() ? "-" : first.total_page,
				first.total_count.isEmpty() ? "-" : first.total_count));
		if (!first.items.isEmpty())
			result.put("1", first);
		progress.pages(1, Math.max(total, 1));
		ProductResultDto last = first;
		for (int page = 2; page <= total || (total <= 0 && last.hasNext); page++) {
			last = fetcher.fetch(page, new LinkedHashMap<>(parameters));
			if (!last.items.isEmpty())
				result.put(String.valueOf(page), last);
			log.accept(page + "페이지를 가져왔습니다. (" + last.items.size() + "건)");
			progress.pages(page, Math.max(total, page));
		}
		return result;
	}

	/** Today and a number of days before it as yyyy-MM-dd: [from, to]. */
	static String[] lastDays(int days) {
		LocalDate to = LocalDate.now();
		return new String[] { to.minusDays(days).toString(), to.toString() };
	}
}
