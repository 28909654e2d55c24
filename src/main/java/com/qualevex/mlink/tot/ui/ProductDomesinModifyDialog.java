/*
 * Lets a user pick a date range and optional change-type flags in a modal Swing dialog, hosted in
 * an AWT frame embedded in an SWT shell, then fetches a paged list of changed products over HTTP
 * and logs which of them a DAO lookup reports as modified. The static show creates the single
 * tracked instance, whose constructor queues initialize on the event thread; initialize builds the
 * search panel, and win_change swaps between the search panel (index 0) and the progress panel
 * (index 1). Index 1 starts a SwingWorker that fetches page 1 itself, then submits the remaining
 * pages to a thread pool whose responses come back through a CompletionHandler into the shared
 * resultProdList map. When the number of stored pages reaches totalpage, finsh logs the modified
 * items and hands the chosen dates to the registered listener.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.HttpClientEx;
import com.qualevex.mlink.shop.common.IShopDosinModifyListener;
import com.qualevex.mlink.shop.common.ShopRadioButton;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.domesin.DomesinCommon;
import com.qualevex.mlink.shop.domesin.DomesinProductGetDao;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.channels.CompletionHandler;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

public class ProductDomesinModifyDialog extends JDialog {
	/**
	 * The dialog most recently created by show; close sets it back to null, so get returns null
	 * before show and after a queued close has run.
	 */
	static ProductDomesinModifyDialog instance = null;
	/**
	 * Listener passed to the constructor; finsh calls its onDataBind with the start and end dates
	 * once loading has ended.
	 */
	IShopDosinModifyListener iShopDosinModifyListener;

	/**
	 * Returns the tracked instance without creating one.
	 */
	public static ProductDomesinModifyDialog get() {
		return instance;
	}

	/**
	 * Disposal is queued on the event thread rather than done at once; the queued task sleeps for
	 * one second on that thread before disposing, so the event thread is held for that second.
	 */
	public static void close() throws InvocationTargetException, InterruptedException {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				instance.dispose();
				instance = null;
			}
		});
	}// close()

	/**
	 * Fetched pages keyed by each response's current_page string, so a page stored twice replaces
	 * the earlier entry. The worker writes page "1" and pool threads write the rest inside the
	 * callback's synchronized block; it is cleared on cancel, on failure and at the start of each
	 * run.
	 */
	Map<String, ProductResultDto> resultProdList = new HashMap<String, ProductResultDto>();

	/**
	 * Pool for pages 2 onward; the worker creates it only when total_page is neither "1" nor "0",
	 * so it stays null for single-page results, which is why finsh and the cancel handler test it
	 * for null first.
	 */
	ExecutorService executorService = null;
	/**
	 * Query map built by getProductQueryParameters at the start of each background run; the search
	 * button resets it to null.
	 */
	Map<String, String> parameters = null;
	/**
	 * Page count from the first response; the callback compares the number of stored pages against
	 * it to decide when to call finsh.
	 */
	int totalpage = 0;
	/**
	 * Starts at 1 for the page the worker fetches itself and grows by one per page delivered
	 * through the callback; process prints it as the running page number.
	 */
	int progress_count = 1;
	/**
	 * Item tally that drives the progress bar; win_change resets it to 0 on every panel switch.
	 */
	int totalcount = 0;

	JPanel panel_work;
	JPanel panel_progress;

	/**
	 * Products loaded by sendProductEdit and handed to ShopAdditionalSendDialog.
	 */
	private List<ShopProductDto> parents_original = null;

	JPanel pnlMessage;
	JButton btnCancle;
	private JTextArea txtLog;
	private JPanel pnlProgress;
	private JPanel pnlBottom;
	private JProgressBar progressBar;
	ShopRadioButton rdoProdList;
	ShopRadioButton rdoVendorList;
	ShopRadioButton rdoOverseas;
	ShopRadioButton rdoTax;
	ShopRadioButton rdoProductitem;
	ShopRadioButton rdoAdult;
	ShopRadioButton rdoProdStatus;
	ShopRadioButton rdopriceObey;
	JCheckBox prodDelete;
	ShopRadioButton rdoReturnPossible;
	ShopRadioButton rdoOption;
	JButton btnToday;
	JButton btnYesterDay;
	JButton btn7Day;
	JButton btnSearch;
	JPanel pnl_contentCat;

	//////////////////// DatePicker
	JDatePanelImpl datePanel_From;
	/**
	 * The date pickers' text fields are read for the seven-day check, the query parameters and the
	 * listener result, so the formatter's yyyy-MM-dd text is what leaves this dialog.
	 */
	JDatePickerImpl datePickerFrom;
	JDatePanelImpl datePanel_To;
	JDatePickerImpl datePickerTo;

	///////////////////// Dto Class
	private static class CalendarDto {
		/* 시작일 */
		private int from_year;
		/**
		 * Months are zero-based as in Calendar.MONTH (0 is January, 11 is December), the form that
		 * initialize_event_date passes to the date models' setDate.
		 */
		private int from_month;
		private int from_day;

		/* 끝일 */
		private int to_year;
		private int to_month;
		private int to_day;

		@Override
		public String toString() {
			return "CalendarDto{" + "from_year=" + from_year + ", from_month=" + from_month + ", from_day="
					+ from_day + ", to_year=" + to_year + ", to_month=" + to_month + ", to_day=" + to_day + '}';
		}
	} // CalendarDto

	// 디자인 모델링
	UtilDateModel model_From = null;
	/**
	 * The end-date panel is built on this model and wrapped by datePickerTo; the date handlers set
	 * the end date through datePanel_To's model.
	 */
	UtilDateModel model_To = null;
	/**
	 * Holds total_count from the first response; finsh sets the progress bar to it at the end.
	 */
	int count = 0;
	/**
	 * Selectors for CalendarUtil.getDate: values 0 to 7 pick a look-back from today and 9999 picks
	 * a fixed wide range; only the today, yesterday and seven-day values are wired to buttons.
	 */
	private static final int DATE_오늘 = 0;
	private static final int DATE_어제 = 1;
	private static final int DATE_7일 = 2;
	private static final int DATE_15일 = 3;
	private static final int DATE_1개월 = 4;
	private static final int DATE_3개월 = 5;
	private static final int DATE_6개월 = 6;
	private static final int DATE_1년 = 7;
	private static final int DATE_전체 = 9999;

	private static class CalendarUtil {
		/**
		 * The to-date is today in every case but DATE_전체, and the from-date is moved back with
		 * Calendar.add, which carries across month and year boundaries; on the third day of the
		 * first month, DATE_7일 gives a from_year one lower, from_month 11 and from_day 27. An
		 * unknown selector falls to default and gives today at both ends.
		 */
		public static CalendarDto getDate(int day) {
			/* Dto 객체 생성 후 반환 */
			CalendarDto calendarDto = new CalendarDto();

			Calendar oCalendar_from = Calendar.getInstance();
			Calendar oCalendar_to = Calendar.getInstance();

			switch (day) {
			case ProductDomesinModifyDialog.DATE_오늘:
				break;
			case ProductDomesinModifyDialog.DATE_어제:
				oCalendar_from.add(Calendar.DATE, -1);
				break;
			case ProductDomesinModifyDialog.DATE_7일:
				oCalendar_from.add(Calendar.DATE, -7);
				break;
			case ProductDomesinModifyDialog.DATE_15일:
				oCalendar_from.add(Calendar.DATE, -15);
				break;
			case ProductDomesinModifyDialog.DATE_1개월:
				oCalendar_from.add(Calendar.MONTH, -1);
				break;
			case ProductDomesinModifyDialog.DATE_3개월:
				oCalendar_from.add(Calendar.MONTH, -3);
				break;
			case ProductDomesinModifyDialog.DATE_6개월:
				oCalendar_from.add(Calendar.MONTH, -6);
				break;
			case ProductDomesinModifyDialog.DATE_1년:
				oCalendar_from.add(Calendar.YEAR, -1);
				break;
			// Returns early with fixed bounds, year 2010 month 0 day 1 to year 2099 month 11 day
			// 31, skipping the copy from the Calendar objects below.
			case ProductDomesinModifyDialog.DATE_전체:
				calendarDto.from_year = 2010;
				calendarDto.from_month = 0;
				calendarDto.from_day = 1;
				calendarDto.to_year = 2099;
				calendarDto.to_month = 11;
				calendarDto.to_day = 31;
				return calendarDto;
			default:
				break;
			}

			// Month values are copied as Calendar reports them, so they stay zero-based.
			calendarDto.from_year = oCalendar_from.get(Calendar.YEAR);
			calendarDto.from_month = oCalendar_from.get(Calendar.MONTH);
			calendarDto.from_day = oCalendar_from.get(Calendar.DAY_OF_MONTH);

			calendarDto.to_year = oCalendar_to.get(Calendar.YEAR);
			calendarDto.to_month = oCalendar_to.get(Calendar.MONTH);
			calendarDto.to_day = oCalendar_to.get(Calendar.DAY_OF_MONTH);

			return calendarDto;
		}
	}

	private Vector<String> cat_column = new Vector<String>();
	DefaultTableModel cat_model;
	Vector<String> cat_row;
	/**
	 * Worker created by each win_change(1); the cancel button calls cancel(true) on it, and the
	 * search handler queues initialize_progress and win_change(1) in one runnable so the worker is
	 * assigned before that button can be clicked.
	 */
	SwingWorker<Void, ProductResultDto> TaskBackground;

	JButton btn_help;

	/**
	 * Builds an embedded SWT Composite on the shell and an AWT Frame bridged into it with SWT_AWT,
	 * giving the Swing dialog an owner inside the SWT window.
	 */
	public static Frame getFrame(Shell shell) {
		Composite composite = new Composite(shell, SWT.NO_BACKGROUND | SWT.EMBEDDED);
		Frame frame = SWT_AWT.new_Frame(composite);
		return frame;
	}

	/**
	 * Replaces the tracked instance with a new dialog; it becomes visible later, when the queued
	 * initialize reaches win_change(0).
	 */
	public static void show(Shell shell, IShopDosinModifyListener iShopDosinDataListener) {
		instance = new ProductDomesinModifyDialog(shell, iShopDosinDataListener);
	}

	public ProductDomesinModifyDialog(Shell shell, IShopDosinModifyListener iShopDosinDataListener) {
		// The owner frame comes from the shell, and the true flag makes the dialog modal.
		super(getFrame(shell), "도신상품 수정사항가져오기", true);
		iShopDosinModifyListener = iShopDosinDataListener;
		this.setSize(new Dimension(1070, 878));
		// Sizing, packing and initialize are queued on the event thread, so the constructor
		// returns before any component exists and callers must not touch the fields right after
		// show.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// pack and later win_change resize the dialog again, so the per-panel sizes in
				// win_change are the ones the user sees.
				ProductDomesinModifyDialog.this.setSize(new Dimension(1070, 350));
				ProductDomesinModifyDialog.this.setTitle("도신상품 수정사항가져오기");
				ProductDomesinModifyDialog.this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				ProductDomesinModifyDialog.this.setAlwaysOnTop(false);
				ProductDomesinModifyDialog.this.pack();
				ProductDomesinModifyDialog.this.initialize();

			}
		});

	}

	/**
	 * Converts between picker text and values with pattern yyyy-MM-dd; valueToString casts the
	 * value to Calendar and formats its time, returning an empty string for null, and
	 * stringToValue parses text with the same pattern, throwing ParseException when it does not
	 * match.
	 */
	public static class DateLabelFormatter extends JFormattedTextField.AbstractFormatter {

		private String datePattern = "yyyy-MM-dd";
		/**
		 * Each picker gets its own formatter instance, since both pickers create a new
		 * DateLabelFormatter.
		 */
		private SimpleDateFormat dateFormatter = new SimpleDateFormat(datePattern);

		@Override
		public Object stringToValue(String text) throws ParseException {
			return dateFormatter.parseObject(text);
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			if (value != null) {
				Calendar cal = (Calendar) value;
				return dateFormatter.format(cal.getTime());
			}

			return "";
		}

	}// DateLabelFormatter

	/**
	 * Builds a new progress panel on every call, replacing panel_progress, txtLog, progressBar and
	 * btnCancle, so after each search those fields refer to that run's widgets; all children use
	 * absolute bounds in null layouts.
	 */
	private void initialize_progress() {
		panel_progress = new JPanel();
		panel_progress.setLayout(null);

		pnlMessage = new JPanel(); // 메세지박스 패널.
		pnlMessage.setBounds(14, 10, 1027, 630);
		panel_progress.add(pnlMessage);
		pnlMessage.setLayout(new GridLayout(1, 1, 10, 10));
		pnlMessage.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("처리상태"),
						BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		txtLog = new JTextArea();
		txtLog.setRows(2);
		txtLog.setBounds(1, 0, 1052, 670);
		txtLog.setFont(new Font("맑은 고딕", Font.BOLD, 20));
		/* 글자색 추가 */
		txtLog.setForeground(Color.black);
		JScrollPane scrollPane = new JScrollPane(txtLog);
		pnlMessage.add(scrollPane);

		pnlProgress = new JPanel();
		pnlProgress.setBounds(14, 650, 1028, 64);
		pnlProgress.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "진행상태"));
		panel_progress.add(pnlProgress);
		pnlProgress.setLayout(null);

		progressBar = new JProgressBar();
		progressBar.setBounds(14, 18, 1002, 33);
		pnlProgress.add(progressBar);

		pnlBottom = new JPanel(); // 취소 버튼이 있는 하단 패널.
		pnlBottom.setBounds(4, 740, 1042, 220);
		panel_progress.add(pnlBottom);
		pnlBottom.setLayout(null);

		// finsh later swaps this icon for a completion icon; the same button then leads back to
		// the search panel.
		URL imageIconS = getClass().getResource("/icons/N취소S.png");
		ImageIcon imageIconS1 = new ImageIcon(imageIconS);
		btnCancle = new JButton(imageIconS1);
		// 배경색을 바꾸고 싶을 때
		btnCancle.setBackground(SystemColor.info);
		// 버튼 크기 설정
		btnCancle.setBounds(800, 21, 296, 61);
		btnCancle.setContentAreaFilled(false);
		btnCancle.setFocusPainted(false);
		btnCancle.setBorderPainted(false);
		pnlBottom.add(btnCancle);

		// 취소 버튼 구현.
		btnCancle.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancels the worker with interruption and empties the results at once; stopping
				// the pool and returning to the search panel are queued on the event thread, and
				// win_change(0) also resets totalcount.
				ProductDomesinModifyDialog.this.TaskBackground.cancel(true);
				ProductDomesinModifyDialog.this.resultProdList.clear();
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Skips the pool when it was never created (single-page results) or has
						// already been shut down by finsh or the callback.
						if ((ProductDomesinModifyDialog.this.executorService != null)
								&& (!ProductDomesinModifyDialog.this.executorService.isShutdown())) {
							ProductDomesinModifyDialog.this.executorService.shutdownNow();

						}
						ProductDomesinModifyDialog.this.win_change(0);
					}
				});

			}
		});

	}

	/**
	 * Builds the search panel with the date row, the detail filter checkboxes and the search and
	 * help buttons, then wires events and shows panel 0; it runs on the event thread, queued by
	 * the constructor.
	 */
	private void initialize() {

		// Separate models keep the from and to dates independent.
		model_From = new UtilDateModel();
		model_To = new UtilDateModel();

		this.panel_work = new JPanel();
		this.panel_work.setBackground(UIManager.getColor("Button.background"));
		this.panel_work.setLayout(null);

		this.pnl_contentCat = new JPanel();
		this.pnl_contentCat.setBounds(25, 119, 765, 346);
		this.panel_work.add(this.pnl_contentCat);
		this.pnl_contentCat.setBorder(new TitledBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)), "", TitledBorder.LEADING,
				TitledBorder.TOP, null, new Color(0, 0, 0)));
		this.pnl_contentCat.setLayout(null);

		JPanel pnl_detail = new JPanel();
		pnl_detail.setBounds(40, 51, 686, 256);
		this.pnl_contentCat.add(pnl_detail);
		pnl_detail.setLayout(null);
		pnl_detail.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"), " 상세 요청 검색", TitledBorder.LEADING,
						TitledBorder.TOP, new Font("맑은 고딕", Font.BOLD, 16), new Color(0, 0, 0)));
		pnl_detail.setFont(new Font("Malgun Gothic", Font.BOLD, 14));

		// The fourteen detail checkboxes only count when chk_search_type is selected;
		// getProductQueryParameters sends their c_ flags only in that case.
		chk_iname = new JCheckBox("상품명 변경여부");
		chk_iname.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_iname.setBounds(38, 30, 217, 27);
		pnl_detail.add(chk_iname);

		chk_tax = new JCheckBox("과세상품 면세상품 변경여부");
		chk_tax.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_tax.setBounds(38, 61, 297, 27);
		pnl_detail.add(chk_tax);

		chk_content = new JCheckBox("상세상품 변경여부");
		chk_content.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_content.setBounds(38, 90, 297, 27);
		pnl_detail.add(chk_content);

		chk_status = new JCheckBox("판매상태 변경여부 [판매중(재입고), 품절, 단종]");
		chk_status.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_status.setBounds(38, 119, 326, 27);
		pnl_detail.add(chk_status);

		chk_delivery = new JCheckBox("배송정책 변경여부");
		chk_delivery.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_delivery.setBounds(38, 148, 297, 27);
		pnl_detail.add(chk_delivery);

		chk_cost = new JCheckBox("가격변경 여부");
		chk_cost.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_cost.setBounds(38, 177, 297, 27);
		pnl_detail.add(chk_cost);

		chk_isreturn = new JCheckBox("반품가능여부 변경 여부");
		chk_isreturn.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_isreturn.setBounds(38, 206, 297, 27);
		pnl_detail.add(chk_isreturn);

		chk_list_option = new JCheckBox("상품선택 옵션변경여부");
		chk_list_option.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_list_option.setBounds(432, 206, 197, 27);
		pnl_detail.add(chk_list_option);

		chk_limit = new JCheckBox("판매가격준수 여부 변경");
		chk_limit.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_limit.setBounds(432, 30, 217, 27);
		pnl_detail.add(chk_limit);

		chk_origin = new JCheckBox("원산지정보 변경여부");
		chk_origin.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_origin.setBounds(432, 56, 216, 27);
		pnl_detail.add(chk_origin);

		chk_company = new JCheckBox("제조가 변경 여부");
		chk_company.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_company.setBounds(432, 85, 216, 27);
		pnl_detail.add(chk_company);

		chk_limit_price = new JCheckBox("판매준수가 변경 여부");
		chk_limit_price.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_limit_price.setBounds(432, 114, 216, 27);
		pnl_detail.add(chk_limit_price);

		chk_adult = new JCheckBox("성인전용여부 변경여부");
		chk_adult.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_adult.setBounds(432, 143, 216, 27);
		pnl_detail.add(chk_adult);

		chk_overseas = new JCheckBox("해외배송상품 변경여부");
		chk_overseas.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_overseas.setBounds(432, 172, 216, 27);
		pnl_detail.add(chk_overseas);

		chk_search_type = new JCheckBox("상세 요청 해당하는 데이터 검색");
		chk_search_type.setFont(new Font("Malgun Gothic", Font.PLAIN, 14));
		chk_search_type.setBounds(19, 17, 338, 27);
		this.pnl_contentCat.add(chk_search_type);
		// Enables or disables all fourteen detail boxes together; a box keeps its checked state
		// while disabled, but that state is not sent because the query builder tests the master
		// box first.
		chk_search_type.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					chk_iname.setEnabled(true);
					chk_tax.setEnabled(true);
					chk_content.setEnabled(true);
					chk_status.setEnabled(true);
					chk_delivery.setEnabled(true);
					chk_cost.setEnabled(true);
					chk_isreturn.setEnabled(true);
					chk_list_option.setEnabled(true);
					chk_limit.setEnabled(true);
					chk_origin.setEnabled(true);
					chk_company.setEnabled(true);
					chk_limit_price.setEnabled(true);
					chk_adult.setEnabled(true);
					chk_overseas.setEnabled(true);

				} else {
					chk_iname.setEnabled(false);
					chk_tax.setEnabled(false);
					chk_content.setEnabled(false);
					chk_status.setEnabled(false);
					chk_delivery.setEnabled(false);
					chk_cost.setEnabled(false);
					chk_isreturn.setEnabled(false);
					chk_list_option.setEnabled(false);
					chk_limit.setEnabled(false);
					chk_origin.setEnabled(false);
					chk_company.setEnabled(false);
					chk_limit_price.setEnabled(false);
					chk_adult.setEnabled(false);
					chk_overseas.setEnabled(false);
				}

			}
		});
		// Detail boxes start disabled to match the master box's initial unselected state, since
		// the item listener only fires on a change.
		chk_iname.setEnabled(false);
		chk_tax.setEnabled(false);
		chk_content.setEnabled(false);
		chk_status.setEnabled(false);
		chk_delivery.setEnabled(false);
		chk_cost.setEnabled(false);
		chk_isreturn.setEnabled(false);
		chk_list_option.setEnabled(false);
		chk_limit.setEnabled(false);
		chk_origin.setEnabled(false);
		chk_company.setEnabled(false);
		chk_limit_price.setEnabled(false);
		chk_adult.setEnabled(false);
		chk_overseas.setEnabled(false);

		JPanel panel_2 = new JPanel();
		panel_2.setBounds(25, 23, 765, 70);
		this.panel_work.add(panel_2);
		panel_2.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.setLayout(null);

		JSpinner spinner = new JSpinner();
		spinner.setBounds(36, 36, 140, 24);

		// Label texts for the date panels' today, month and year captions; both panels share this
		// object.
		Properties p = new Properties();
		p.put("text.today", "Today");
		p.put("text.month", "Month");
		p.put("text.year", "Year");

		datePanel_From = new JDatePanelImpl(model_From, p);
		datePickerFrom = new JDatePickerImpl(datePanel_From, new DateLabelFormatter());
		datePickerFrom.getJFormattedTextField().setBackground(SystemColor.controlLtHighlight);
		datePickerFrom.getJFormattedTextField().setFont(new Font("맑은 고딕", Font.PLAIN, 16));
		datePickerFrom.setBackground(SystemColor.control);
		datePickerFrom.setBounds(78, 21, 127, 30);

		datePanel_To = new JDatePanelImpl(model_To, p);
		datePickerTo = new JDatePickerImpl(datePanel_To, new DateLabelFormatter());
		datePickerTo.getJFormattedTextField().setBackground(SystemColor.controlLtHighlight);
		datePickerTo.getJFormattedTextField().setFont(new Font("맑은 고딕", Font.PLAIN, 16));
		datePickerTo.setBackground(SystemColor.control);
		datePickerTo.setBounds(241, 21, 127, 30);

		panel_2.add(datePickerFrom);
		panel_2.add(datePickerTo);

		JLabel label = new JLabel("~");
		label.setBounds(217, 21, 22, 30);
		panel_2.add(label);

		URL imageIcon1 = getClass().getResource("/icons/g_cal1.png");
		ImageIcon imageIcon2 = new ImageIcon(imageIcon1);

		btnToday = new JButton("오늘");
		btnToday.setBorder(new MatteBorder(0, 0, 1, 1, (Color) new Color(0, 0, 0)));
		btnToday.setBackground(SystemColor.control);
		btnToday.setForeground(Color.BLACK);
		btnToday.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btnToday.setBackground(new Color(240, 240, 240)); // 회색으로 채움
		btnToday.setBounds(494, 21, 80, 27);
		panel_2.add(btnToday);
		btnToday.setFocusPainted(false);

		btnYesterDay = new JButton("어제");
		btnYesterDay.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btnYesterDay.setBackground(SystemColor.control);
		btnYesterDay.setBorder(new MatteBorder(0, 0, 1, 1, (Color) new Color(0, 0, 0)));
		btnYesterDay.setForeground(Color.BLACK);
		btnYesterDay.setBounds(574, 21, 80, 27);
		panel_2.add(btnYesterDay);
		btnYesterDay.setFocusPainted(false);

		btn7Day = new JButton("1주일");
		btn7Day.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btn7Day.setBackground(SystemColor.control);
		btn7Day.setBorder(new MatteBorder(0, 0, 1, 1, (Color) new Color(0, 0, 0)));
		btn7Day.setForeground(Color.BLACK);
		btn7Day.setBounds(654, 21, 80, 27);
		panel_2.add(btn7Day);
		btn7Day.setFocusPainted(false);
		JLabel label_1 = new JLabel("일자 : ");
		label_1.setFont(new Font("Malgun Gothic", Font.BOLD, 14));
		label_1.setBounds(26, 18, 75, 30);
		panel_2.add(label_1);

		URL imageIconS = getClass().getResource("/icons/N검색S.png");
		ImageIcon imageIconS1 = new ImageIcon(imageIconS);
		btnSearch = new JButton(imageIconS1);
		btnSearch.setFont(new Font("Malgun Gothic", Font.BOLD, 18));
		// 배경색을 바꾸고 싶을 때
		btnSearch.setBackground(SystemColor.info);
		// 버튼 크기 설정
		btnSearch.setBounds(623, 499, 167, 61);
		btnSearch.setContentAreaFilled(false);
		btnSearch.setFocusPainted(false);
		btnSearch.setBorderPainted(false);
		panel_work.add(btnSearch);

		URL url_help = getClass().getResource("/icons/help_139x52.png");
		ImageIcon imageIcon_help = new ImageIcon(url_help);
		btn_help = new JButton(imageIcon_help);
		btn_help.setFont(new Font("Malgun Gothic", Font.BOLD, 18));
		btn_help.setFocusPainted(false);
		btn_help.setContentAreaFilled(false);
		btn_help.setBorderPainted(false);
		btn_help.setBackground(SystemColor.info);
		btn_help.setBounds(427, 499, 167, 61);
		this.panel_work.add(btn_help);

		// Event wiring has to follow component creation because the handlers attach to btnSearch,
		// btnToday and the other buttons, and initialize_event_date also fills both dates with
		// today before the panel is shown.
		initialize_event();
		initialize_bind();
		// Installs panel_work and makes the dialog visible.
		this.win_change(0);

	}

	/**
	 * Loads products through ShopProductDao with fixed filter arguments, lets MLinkCommon set
	 * their category shop ids, stamps a send status chosen by the rdoProductitem code, and opens
	 * ShopAdditionalSendDialog; a null or empty list shows a message and returns, and any
	 * exception is printed.
	 */
	protected void sendProductEdit() {
		try {
			parents_original = ShopProductDao.get().getShopProductInList("shop0283", "", "", "", "", "", "", 0, 0, "",
					"", "", 0);
			parents_original = MLinkCommon.get().getCategorysShopCidSetting(parents_original, parents_original);
			if ((parents_original == null) || (parents_original.size() == 0)) {
				URL imageIconS = getClass().getResource("/icons/24.jpg");
				Icon IconS1 = new ImageIcon(imageIconS);
				JOptionPane.showConfirmDialog(null, "검색된 내용이 없습니다.", "상품송신", JOptionPane.DEFAULT_OPTION,
						JOptionPane.PLAIN_MESSAGE, IconS1);
				return;
			}
			//////////////////// 송신정보업데이트
			String code = rdoProductitem.getSelectCode();
			// Code "D" stamps 2000 and "U" stamps 6200 on every product; an empty string or any
			// other code leaves each product's send status as loaded.
			if (code.equals(""))
				;
			else if (code.equals("D")) {
				for (ShopProductDto dto : parents_original) {
					dto.setSendstats(String.valueOf(2000));
				}
			} else if (code.equals("U")) {
				for (ShopProductDto dto : parents_original) {
					dto.setSendstats(String.valueOf(6200));
				}

			}
			// SWT widgets are created on the SWT UI thread, so the send dialog is opened through
			// asyncExec on the default Display and reads parents_original when that runnable runs.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell();
					ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(shell, null, parents_original);
					d.open();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sums getCounts over the rows returned for SHOPSENDSTATUS values "6000,7000" and writes the
	 * total to lblNewLabel_3; rows with counts 3 and 5 show 8, and any exception is printed and
	 * leaves the label unchanged.
	 */
	protected void getProductEditAllList() {
		try {
			long allcnt = 0;
			List<ShopProductDto> alllist = ShopCommonDao.get().getProductInCount("shop0283", "", "", "SHOPSENDSTATUS",
					"6000,7000", "", "");
			allcnt = alllist.stream().mapToLong(ShopProductDto::getCounts).sum();
			lblNewLabel_3.setText(String.valueOf(allcnt));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize_bind() {

	}

	/**
	 * Order matters only in that each helper needs the buttons and pickers initialize created
	 * before this call.
	 */
	private void initialize_event() {
		initialize_event_date();
		initialize_event_category();
		initalize_event_default();
		initialize_event_validate();

	}

	private void initalize_event_default() {
		// Resets the run state, rejects a range whose day offset is above 7, then queues building
		// the progress panel and switching to it, which starts the worker; an offset of 7 passes
		// and 8 is rejected.
		btnSearch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ProductDomesinModifyDialog.this.parameters = null;
				ProductDomesinModifyDialog.this.totalpage = 0;
				ProductDomesinModifyDialog.this.progress_count = 1;
				try {

					long dayOffset = YDMATimeUtil.getDayOffset(
							ProductDomesinModifyDialog.this.datePickerFrom.getJFormattedTextField().getText(),
							ProductDomesinModifyDialog.this.datePickerTo.getJFormattedTextField().getText());
					if (dayOffset > 7L) {

						URL imageIconS = getClass().getResource("/icons/24.jpg");
						Icon IconS1 = new ImageIcon(imageIconS);
						JOptionPane.showConfirmDialog(null, "조회기간을 7일 이내로 진행하여 주시기 바랍니다.", "상품수정수신",
								JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, IconS1);
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Both steps share one runnable so the new panel_progress exists before
				// win_change(1) adds it to the content pane.
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						ProductDomesinModifyDialog.this.initialize_progress();
						ProductDomesinModifyDialog.this.win_change(1);
					}
				});//EventQueue.invokeLater

			}
		});//btnSearch

		btn_help.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// A null URL from the help lookup leaves the browser unopened.
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "ProductDomeMallAllModifyDialog");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}
			}
		});


	}

	/**
	 * 조회 파라미터 설정
	 **/
	private Map<String, String> getProductQueryParameters() {
		// Returns a new map on every call: search is "Y" or "N", the dates are the pickers' text,
		// and with the master box selected each of the fourteen flags is "1" or "0"; with only the
		// price box checked, c_cost is "1" and the other thirteen are "0". Because the map is new
		// each time, every pool task adds its own page number to its own copy.
		Map<String, String> parameters = new HashMap<String, String>();


		parameters.put("search", chk_search_type.isSelected() ? "Y" : "N");
		parameters.put("start_date", datePickerFrom.getJFormattedTextField().getText());
		parameters.put("end_date", datePickerTo.getJFormattedTextField().getText());

		if (chk_search_type.isSelected()) {
			parameters.put("c_iname", chk_iname.isSelected() ? "1" : "0");
			parameters.put("c_tax", chk_tax.isSelected() ? "1" : "0");
			parameters.put("c_content", chk_content.isSelected() ? "1" : "0");
			parameters.put("c_status", chk_status.isSelected() ? "1" : "0");
			parameters.put("c_delivery", chk_delivery.isSelected() ? "1" : "0");
			parameters.put("c_cost", chk_cost.isSelected() ? "1" : "0");
			parameters.put("c_isreturn", chk_isreturn.isSelected() ? "1" : "0");
			parameters.put("c_list_option", chk_list_option.isSelected() ? "1" : "0");
			parameters.put("c_limit", chk_limit.isSelected() ? "1" : "0");
			parameters.put("c_origin", chk_origin.isSelected() ? "1" : "0");
			parameters.put("c_company", chk_company.isSelected() ? "1" : "0");
			parameters.put("c_limit_price", chk_limit_price.isSelected() ? "1" : "0");
			parameters.put("c_adult", chk_adult.isSelected() ? "1" : "0");
			parameters.put("c_overseas", chk_overseas.isSelected() ? "1" : "0");
		}


		return parameters;
	}

	private void initialize_event_validate() {

	}

	/**
	 * Sets both pickers to today at startup; each button then recomputes from the current clock
	 * when clicked, so a dialog left open overnight still gets the current day.
	 */
	private void initialize_event_date() {
		CalendarDto calendarDto = CalendarUtil.getDate(DATE_오늘);
		datePickerFrom.getModel().setDate(calendarDto.from_year, calendarDto.from_month, calendarDto.from_day);
		datePanel_To.getModel().setDate(calendarDto.to_year, calendarDto.to_month, calendarDto.to_day);

		// Marking the models selected makes the pickers show the dates in their text fields, which
		// the search code reads.
		datePickerFrom.getModel().setSelected(true);
		datePanel_To.getModel().setSelected(true);

		btnToday.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_오늘);
				datePickerFrom.getModel().setDate(calendarDto.from_year, calendarDto.from_month, calendarDto.from_day);
				datePanel_To.getModel().setDate(calendarDto.to_year, calendarDto.to_month, calendarDto.to_day);

				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);

			}
		});

		btnYesterDay.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_어제);
				datePickerFrom.getModel().setDate(calendarDto.from_year, calendarDto.from_month, calendarDto.from_day);
				// The from fields are used for the end date as well, so the range covers yesterday
				// only.
				datePanel_To.getModel().setDate(calendarDto.from_year, calendarDto.from_month, calendarDto.from_day);

				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);

			}
		});

		btn7Day.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_7일);
				// From seven days back to today; whether this passes the search check depends on
				// the offset getDayOffset reports for that pair.
				datePickerFrom.getModel().setDate(calendarDto.from_year, calendarDto.from_month, calendarDto.from_day);
				datePanel_To.getModel().setDate(calendarDto.to_year, calendarDto.to_month, calendarDto.to_day);

				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);

			}
		});
	}

	private void initialize_event_category() {

	}

	/**
	 * Clears the content pane, resets totalcount and installs panel 0 or 1 at a fixed size; any
	 * other index leaves the content pane empty. Index 1 needs panel_progress to exist, which the
	 * search handler ensures by calling initialize_progress first, and every call with 1 creates
	 * and starts a new worker.
	 */
	private void win_change(int panelIndex) {
		this.setModal(true);
		this.getContentPane().removeAll();
		this.setResizable(false);
		this.totalcount = 0;
		switch (panelIndex) {
		case 0:
			this.setSize(new Dimension(835, 620));
			this.getContentPane().add(this.panel_work, "Center");
			this.revalidate();
			this.repaint();
			this.setVisible(true);

			break;
		case 1:
			this.setSize(new Dimension(1070, 928));
			this.getContentPane().add(panel_progress, "Center");
			this.revalidate();
			this.repaint();
			this.setVisible(true);
			this.TaskBackground = new SwingWorker<Void, ProductResultDto>() {
				// 콜백 함수는 리스너로 구현..
				private CompletionHandler<String, Void> callback = new CompletionHandler<String, Void>() {
					// Runs on a pool thread for each page 2 onward; the cancellation test clears
					// the results and stops the pool from taking further tasks.
					public void completed(String result, Void attachment) {
						if (isCancelled()) {
							resultProdList.clear();
							executorService.shutdown();
						}
						//resultProdList 사용을 동기화.
						synchronized (resultProdList) {
							ProductResultDto productDomesin = null;
							try {
								productDomesin = DomesinCommon.get().getProductMapping(result);
							} catch (Exception e) {
								// A response that cannot be mapped is routed to failed, which
								// discards all pages and stops the pool.
								failed(e, attachment);
								return;
							}
							resultProdList.put(productDomesin.current_page, productDomesin);
							++progress_count;
							// The page and the completion flag are captured inside the lock, so
							// the queued runnable uses the values from this delivery rather than
							// ones changed by later deliveries.
							final ProductResultDto pageResult = productDomesin;
							final boolean allDone = resultProdList.keySet().size() == totalpage;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									process(Arrays.asList(new ProductResultDto[] { pageResult }));
									if (allDone)
										finsh(totalpage);
								}
							});

							YDMAStringUtil.Print("맵사이즈는 ? " + resultProdList.keySet().size());
						}

					}

					// Any single page failure discards every stored page and shuts the pool down;
					// the error line is logged only when the worker was not cancelled.
					public void failed(Throwable exc, Void attachment) {
						resultProdList.clear();
						executorService.shutdown();
						if (!isCancelled()) {
							setText("상품 가져오기에 실패했습니다. : " + exc.getMessage());
						}

						YDMAStringUtil.Print("실패 콜백 완료");
					}

				};

				// Runs off the event thread: fetches page 1 itself, takes totalpage, count and the
				// bar maximum from it, stores it under "1", then submits the remaining pages to
				// the pool. A failure on page 1 logs the message and ends the run with no pool
				// created.
				protected Void doInBackground() throws Exception {
					count = 0;
					progressBar.setStringPainted(true);
					resultProdList.clear();
					setText("-------- 상품 가져오기를 시작합니다 -----------");
					parameters = getProductQueryParameters();
					ProductResultDto productDomesin;
					try {
						String response = getFirstApiProduct(1, parameters);
						productDomesin = DomesinCommon.get().getProductMapping(response);
					} catch (Exception e) {
						setText("상품 가져오기에 실패했습니다. : " + e.getMessage());
						return null;
					}

					totalpage = YDMAStringUtil.convertToInt(productDomesin.total_page);
					String title = String.format("총 페이지 : %s 페이지 , 총 데이터 수 : %s 건 입니다.",
							new Object[] { productDomesin.total_page, productDomesin.total_count });
					// total_count goes through Integer.parseInt, so a non-numeric value throws
					// here and ends doInBackground, which SwingWorker keeps as the task's
					// exception.
					count = Integer.parseInt(productDomesin.total_count);
					progressBar.setMaximum(Integer.parseInt(productDomesin.total_count));
					setText(title);

					resultProdList.put("1", productDomesin);

					// 1페이지만 데이터가 있을 경우에는 나머지 진행 안한다.
					if ((productDomesin.total_page.equals("1")) || (productDomesin.total_page.equals("0"))) {
						setProgress(Integer.valueOf(1));
						finsh(1);
					} else {
						// One thread per available processor, so on an eight-core machine up to
						// eight page requests run at once.
						executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
						setText("1페이지 가져오기를 완료 했습니다.");
					}
					//1페이지를 제외한 나머지(페이지 를 CallBack 함수로 비동기 호출 한다)

					for (int k = 2; k <= totalpage; ++k) {
						// 콜백 함수로 예외를 처리하겠다.
						getApiProduct(k, parameters, this.callback);

						// Submitting does not wait for the request, so this cancellation test runs
						// after each task is queued rather than after each page arrives.
						if (isCancelled()) {
							resultProdList.clear();
							executorService.shutdown();
							break;
						}
					}
					return null;
				}

				// Runs once for a run: on the event thread from the callback's runnable, or on the
				// worker thread for single-page results. For each stored page it builds a query
				// from the items, asks DomesinProductGetDao which of them changed and logs those,
				// then fills the bar, swaps the button icon, notifies the listener and stops the
				// pool.
				protected void finsh(int val) {
					URL imageIconS;
					ImageIcon imageIconS1;
					String text = "도매의신에서  상품 데이터를 가져오기를 완료 했습니다.";
					txtLog.append(text + "\n");
					txtLog.setCaretPosition(txtLog.getDocument().getLength());
					txtLog.append("==================================================\n\n");
					txtLog.setCaretPosition(txtLog.getDocument().getLength());
					for (String key : resultProdList.keySet()) {
						// Each item becomes one SELECT row of its quoted icode and up_datetime,
						// with single quotes doubled so ab'c becomes ab''c; rows are joined with
						// UNION ALL inside WITH CTE_PRODLIST AS( and ), and an empty item list
						// gives just WITH CTE_PRODLIST AS( ).
						List<ProductItemDto> items = resultProdList.get(key).items;

						// 상품코드와 수정일시로 CTE_PRODLIST 쿼리를 만든다 (작은따옴표는 이스케이프)
						String query = items//
								.stream().map(p -> String.format("SELECT '%s' AS ICODE,'%s' AS MODIFYID  \r\n", //
										String.valueOf(p.getIcode()).replace("'", "''"),
										String.valueOf(p.getUp_datetime()).replace("'", "''")))//
								.collect(Collectors.joining(" UNION ALL ", "WITH CTE_PRODLIST AS( ", ")"));


						try {
							List<ProductItemDto> list = DomesinProductGetDao.get().getModifyProduct(items, query, 0);
							// A null result skips the rest of this page, including adding its
							// items to totalcount.
							if (list == null)
								continue;
							for (ProductItemDto item : list) {
								String text_modify = String.format("%s 페이지  [%s] %s 상품의 변경사항이 있습니다.",
										key, //
										item.getIcode(), item.getIname()//
								);
								txtLog.append(text_modify + "\n");
								txtLog.setCaretPosition(txtLog.getDocument().getLength());

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The bar shows half of the running tally while pages are processed, then
						// is set to count after the loop.
						totalcount += resultProdList.get(key).items.size();
						progressBar.setValue(totalcount / 2);
						progressBar.setStringPainted(true);
					}

					// The bar's maximum was set to total_count, so this fills it.
					progressBar.setValue(count);

					imageIconS = getClass().getResource("/icons/N완료S.png");
					imageIconS1 = new ImageIcon(imageIconS);
					btnCancle.setIcon(imageIconS1);

					Map<String, String> retMap = new HashMap<String, String>();
					retMap.put("start_date", datePickerFrom.getJFormattedTextField().getText());
					retMap.put("end_date", datePickerTo.getJFormattedTextField().getText());
					// The listener receives the dates as picker text and this dialog as its second
					// argument.
					iShopDosinModifyListener.onDataBind(retMap, ProductDomesinModifyDialog.this);

					if (executorService != null) {
						executorService.shutdownNow();
					}

				}

				// Posts the value to the bar and shows it as a percent string on the event thread;
				// the single-page path passes 1, which shows 1%.
				protected void setProgress(final Integer value) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							progressBar.setValue(value.intValue());
							progressBar.setString(value.intValue() + "%");
						}
					});
				}

				// The append is posted to the event thread, so the worker and pool threads can
				// call this; lines appear in the order their runnables are queued.
				protected synchronized void setText(final String message) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							txtLog.append(message + "\n");
							txtLog.setCaretPosition(txtLog.getDocument().getLength());
						}
					});

				}

				// Called directly by the callback's runnable rather than through publish; it
				// prints progress_count as read when it runs, so if page 5 is the first callback
				// page to arrive its line reads 2, and it adds the page's item count to
				// totalcount.
				protected synchronized void process(List<ProductResultDto> chunks) {
					for (ProductResultDto result : chunks) {
						int page = YDMAStringUtil.convertToInt(result.current_page);
						String text = String.format("%s 페이지를 가져왔습니다. ", new Object[] { Integer.valueOf(progress_count) });
						txtLog.append(text + "\n");
						txtLog.setCaretPosition(txtLog.getDocument().getLength());
						totalcount += result.items.size();
					}
					progressBar.setValue(totalcount / 2);

					panel_progress.revalidate();
					panel_progress.repaint();
				}
			};
			// Schedules doInBackground on SwingWorker's own background thread and returns at once,
			// so win_change finishes before page 1 is fetched.
			TaskBackground.execute();

			break;
		default:
			break;
		}
	}

	/**
	 * Forwards onDataBind to the current instance's listener with null as the second argument, so
	 * it depends on get() returning a dialog.
	 */
	IShopDosinModifyListener onCallbackData = new IShopDosinModifyListener() {

		@Override
		public void onDataBind(Map<String, String> datalist, Object listener) {
			ProductDomesinModifyDialog.get().iShopDosinModifyListener.onDataBind(datalist, null);
		}
	};
	private JCheckBox chk_content;
	private JCheckBox chk_status;
	private JCheckBox chk_delivery;
	private JCheckBox chk_cost;
	private JCheckBox chk_isreturn;
	private JCheckBox chk_list_option;
	private JCheckBox chk_limit;
	private JCheckBox chk_origin;
	private JCheckBox chk_company;
	private JCheckBox chk_limit_price;
	private JCheckBox chk_adult;
	private JCheckBox chk_overseas;
	private JCheckBox chk_search_type;
	private JCheckBox chk_iname;
	private JCheckBox chk_tax;
	private JLabel lblNewLabel_2;
	private JLabel lblNewLabel_3;
	private JButton btnNewButton;
	private JLabel lblNewLabel_5;
	private JButton btnNewButton_1;

	/**
	 * Adds page, m_id and api_key to the caller's map in place, encodes it as a form body and
	 * posts it to the change-list path with a form content type; the raw response text is returned
	 * for DomesinCommon to map.
	 */
	public String getFirstApiProduct(int page, Map<String, String> parameters)  {
		String path = "/API/COUPANG4/item_change_list.php";
		String response = null;
		parameters.put("page", String.valueOf(page));
		parameters.put("m_id", DomesinSessonUtil.get().getUserId());
		parameters.put("api_key", DomesinSessonUtil.get().getApiKey());
		String postForm = DomesinCommon.get().ConvertDictionaryToParameter(parameters);
		HttpClientEx ex = HttpClientEx.get().addParam("ContentType", "application/x-www-form-urlencoded");
		response = ex.Post("http://data.domesin.com".concat(path), postForm);
		return response;
	}

	/**
	 * Sends the same request as getFirstApiProduct on a pool thread; the response goes to
	 * callback.completed and any exception, including one thrown inside completed, goes to
	 * callback.failed, so a task never ends with an exception held by its Future.
	 */
	private static class APIRunable implements Runnable {

		int page;
		Map<String, String> parameters;
		CompletionHandler<String, Void> callback;

		public APIRunable(int page, Map<String, String> parameters, CompletionHandler<String, Void> callback) {
			super();
			this.page = page;
			this.parameters = parameters;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				String path = "/API/COUPANG4/item_change_list.php";
				String response = null;
				parameters.put("page", String.valueOf(page));
				parameters.put("m_id", DomesinSessonUtil.get().getUserId());
				parameters.put("api_key", DomesinSessonUtil.get().getApiKey());
				String postForm = DomesinCommon.get().ConvertDictionaryToParameter(parameters);
				HttpClientEx ex = HttpClientEx.get().addParam("ContentType", "application/x-www-form-urlencoded");
				response = ex.Post("http://data.domesin.com".concat(path), postForm);
				callback.completed(response, null);
			} catch (Exception e) {
				callback.failed(e, null);
			}
		}

	}

	/**
	 * Submits a task built with a fresh map from getProductQueryParameters instead of the map
	 * passed in, so concurrent tasks never write each other's page number; executorService must be
	 * non-null, which the worker sets up before its loop whenever total_page is neither "1" nor
	 * "0".
	 */
	public synchronized void getApiProduct(int page, Map<String, String> parameters,
			final CompletionHandler<String, Void> callback) {


		executorService.submit(new APIRunable(page, getProductQueryParameters(), callback));
	}


}
