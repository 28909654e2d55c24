/*
 * A modeless Swing dialog that takes a date range of at most 7 days and fetches every page of
 * Sellmall products changed in that range. It asks the database which of those products differ
 * from the stored copies, logs each one, and on success passes the range back to the listener. A
 * SwingWorker does the fetching and comparing in the background. publish and process move log
 * lines and progress onto the event thread, and done re-enables the button and reports the result.
 */
package com.qualevex.mlink.tot.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopDosinModifyListener;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.domesin.DomesinProductGetDao;
import com.qualevex.mlink.shop.mlink.MLinkCommon;

/**
 * 셀러몰(shop7777) 상품 수정사항 가져오기: 기간(최대 7일) 안에 바뀐 셀러몰 상품들을 상품수신 서버(POST
 * {url_prodrecv}/api/v1/sellmall/find, 쪽마다)에서 받아, 회사에 저장된 상품 중 바뀐 것을 보여 주고, 다 받으면 그 기간을
 * 상품관리 화면에 돌려준다 ({@code start_date}, {@code end_date}).
 */
public class ProductSellmallModifyDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Tags the mapped products with Sellmall's shop code.
	 */
	public static final String SHOPCD = "shop7777";
	public static final String PATH = "/api/v1/sellmall/find";
	static final int PAGE_SIZE = 100;

	static ProductSellmallModifyDialog instance = null;

	final IShopDosinModifyListener listener;
	final JTextField txtFrom = new JTextField(10);
	final JTextField txtTo = new JTextField(10);
	final JButton btnSearch = new JButton("수정사항 가져오기");
	final JTextArea txtLog = new JTextArea(18, 60);
	final JProgressBar progressBar = new JProgressBar();
	/**
	 * A new worker is created on each start; the search button stays disabled while one runs.
	 */
	SwingWorker<Void, String> worker;

	public static ProductSellmallModifyDialog get() {
		return instance;
	}

	/** 창을 만들어 띄운다 (Swing 스레드에서). */
	public static void show(Shell shell, IShopDosinModifyListener listener) {
		// The dialog is built on the calling thread and made visible on the Swing event thread.
		instance = new ProductSellmallModifyDialog(listener);
		SwingUtilities.invokeLater(() -> instance.setVisible(true));
	}

	/** 띄운 창을 닫는다. */
	public static void close() throws InvocationTargetException, InterruptedException {
		ProductSellmallModifyDialog d = instance;
		instance = null;
		if (d != null)
			SwingUtilities.invokeLater(d::dispose);
	}

	ProductSellmallModifyDialog(IShopDosinModifyListener listener) {
		// No owner frame; the false argument makes the dialog modeless.
		super((java.awt.Frame) null, "셀러몰 상품 수정사항가져오기", false);
		this.listener = listener;
		// Both ends default to today, a 0-day range that passes the check in start.
		String today = LocalDate.now().toString();
		txtFrom.setText(today);
		txtTo.setText(today);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("기간"));
		top.add(txtFrom);
		top.add(new JLabel("~"));
		top.add(txtTo);
		top.add(btnSearch);
		txtLog.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txtLog), BorderLayout.CENTER);
		progressBar.setStringPainted(true);
		getContentPane().add(progressBar, BorderLayout.SOUTH);
		btnSearch.addActionListener(e -> start());
		pack();
		setLocationRelativeTo(null);
	}

	/** 기간을 확인하고 받기 시작한다. */
	void start() {
		String from = txtFrom.getText().trim(), to = txtTo.getText().trim();
		long days;
		try {
			// Counts the whole days from start to end. An end 7 days after the start passes, 8
			// days is refused, and text that does not parse as yyyy-MM-dd is refused here.
			days = ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to));
		} catch (Exception e) {
			log("기간은 yyyy-MM-dd 로 입력해 주세요.");
			return;
		}
		// A negative count means the end date comes before the start date.
		if (days < 0 || days > 7) {
			log("조회 기간은 7일 이내로 입력해 주세요.");
			return;
		}
		// The button is disabled before the worker starts so a second click cannot start another
		// run.
		btnSearch.setEnabled(false);
		progressBar.setValue(0);
		worker = new SwingWorker<Void, String>() {
			// Counts the changed products across all pages; done reads it only after the
			// background work has finished.
			int found;

			@Override
			protected Void doInBackground() throws Exception {
				// pages starts at 1 so the loop runs at least once, and each response's total_page
				// then resets it.
				int page = 1, pages = 1;
				do {
					ProductResultDto result = fetchPage(from, to, page);
					// Math.max keeps pages at 1 or more, so a total of 0 still counts as a single
					// page.
					pages = Math.max(1, com.qualevex.mlink.tot.common.YDMAStringUtil.convertToInt(result.total_page));
					publish(String.format("%s 페이지를 가져왔습니다. (%s건)", page, result.items.size()));
					for (ProductItemDto item : changed(result.items)) {
						found++;
						publish(String.format("[%s] %s 상품의 변경사항이 있습니다.", item.getIcode(), item.getIname()));
					}
					// Percent of pages fetched: page 2 of 3 gives 66. The cap stops it going past
					// 100 if total_page drops between responses.
					setProgress(Math.min(100, page * 100 / pages));
					page++;
				} while (page <= pages && !isCancelled());
				return null;
			}

			@Override
			protected void process(List<String> lines) {
				// Runs on the event thread, where the text area and progress bar may be updated.
				lines.forEach(ProductSellmallModifyDialog.this::log);
				progressBar.setValue(getProgress());
			}

			@Override
			protected void done() {
				btnSearch.setEnabled(true);
				try {
					get();
				} catch (Exception e) {
					log("수정사항을 가져오지 못했습니다. " + (e.getCause() == null ? e : e.getCause()).getMessage());
					return;
				}
				progressBar.setValue(100);
				log(String.format("변경된 상품 %d건을 확인하였습니다.", found));
				// The range is handed back only after every page has been fetched without error,
				// and the listener also receives this dialog.
				Map<String, String> retMap = new HashMap<>();
				retMap.put("start_date", from);
				retMap.put("end_date", to);
				if (listener != null)
					listener.onDataBind(retMap, ProductSellmallModifyDialog.this);
			}
		};
		worker.execute();
	}

	void log(String line) {
		txtLog.append(line + "\n");
		txtLog.setCaretPosition(txtLog.getDocument().getLength());
	}

	/** 저장된 상품 중 셀러몰의 수정시각이 다른 것들 */
	static List<ProductItemDto> changed(List<ProductItemDto> items) throws Exception {
		// An empty page returns its own list without querying the database.
		if (items.isEmpty())
			return items;
		// Builds a CTE of literal rows, one SELECT per product, pairing its code with its Sellmall
		// update time as MODIFYID and joined with UNION ALL. Two products give "WITH CTE_PRODLIST
		// AS( SELECT 'a' AS ICODE,'t1' AS MODIFYID UNION ALL SELECT 'b' … )".
		String cte = items.stream()
				.map(p -> String.format("SELECT '%s' AS ICODE,'%s' AS MODIFYID \r\n", sql(p.getIcode()), sql(p.getUp_datetime())))
				.collect(Collectors.joining(" UNION ALL ", "WITH CTE_PRODLIST AS( ", ")"));
		return DomesinProductGetDao.get().getModifyProduct(items, cte, 0);
	}

	private static String sql(String s) {
		// Doubles each single quote so the value stays inside its SQL literal; it's becomes it''s.
		// String.valueOf turns null into the text "null".
		return String.valueOf(s).replace("'", "''");
	}

	/** 셀러몰 상품 한 쪽 (기간 안에 바뀐 것) */
	static ProductResultDto fetchPage(String from, String to, int page) throws Exception {
		Map<String, String> body = new LinkedHashMap<>();
		body.put("start_date", from);
		body.put("end_date", to);
		body.put("page", String.valueOf(page));
		body.put("size", String.valueOf(PAGE_SIZE));
		// Each page opens its own HTTP client, and try-with-resources closes both the client and
		// the response.
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			HttpPost post = new HttpPost(new URI(ProductDomeMallAllDialog.prodRecvHost() + PATH));
			post.setEntity(new StringEntity(MLinkCommon.get().convertToJson(body), ContentType.APPLICATION_JSON));
			try (CloseableHttpResponse response = client.execute(post)) {
				// The body is read before the status check so that an error message can include
				// it.
				String text = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
				// Any status other than 200 throws, which ends the worker; done then logs the
				// failure.
				if (response.getStatusLine().getStatusCode() != 200)
					throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + " " + text);
				return MLinkCommon.get().getProductMapping(text, SHOPCD);
			}
		}
	}
}
