/*
 * Shows a modal Swing dialog, owned by an AWT frame embedded in an SWT shell, where the user picks
 * a date range of at most seven days and fetches wholesale product modifications page by page from
 * an HTTP JSON endpoint. The search button swaps the work panel for a progress panel and starts a
 * SwingWorker. Its doInBackground fetches page 1 with getFirstApiProduct, which also sets the host
 * that later pages use, then requests pages 2 through the total page count one at a time via
 * getApiProduct and APIRunable, which report back through a CompletionHandler. Each page is mapped
 * to a ProductResultDto, its items become a CTE query of code and modification-time pairs, and
 * every item returned by getModifyProduct is logged. When the last page arrives, finsh logs the
 * pages held in resultProdList, fills the progress bar and hands the chosen dates to the listener.
 */
package com.qualevex.mlink.tot.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopDosinModifyListener;
import com.qualevex.mlink.shop.common.ShopRadioButton;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.domesin.DomesinProductGetDao;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.awt.BorderLayout;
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.channels.CompletionHandler;
import java.nio.charset.StandardCharsets;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

/**
 * A single dialog lives at a time in the static instance: show builds it, the constructor defers
 * building the widgets to the event thread, and close disposes it and clears the reference.
 */
@SuppressWarnings({ "serial" })
public class ProductDomeMallAllModifyDialog extends JDialog{
	
	// Written by show and cleared by close; get and onCallbackData read it, so they need show to
	// have run first.
	static ProductDomeMallAllModifyDialog instance = null;
	// Receives the start and end date texts from finsh once all pages are processed, with this
	// dialog as the second argument.
	IShopDosinModifyListener iShopDosinDataListener = null;
	
	public static ProductDomeMallAllModifyDialog get(){
		return instance;
	}	
	
	// The runnable is queued on the event thread and sleeps there for one second before disposing,
	// so the UI is blocked for that second. instance must still be non-null when it runs, or the
	// dispose call throws NullPointerException.
	public static void close() throws InvocationTargetException, InterruptedException{
		
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				try { Thread.sleep(1000); } catch (InterruptedException e) {e.printStackTrace(); }
				
				instance.dispose();
				instance = null;
			}			
		});
	}
	
	//각페이지의 컨텐츠 객체을 담습니다.
	Map<String, ProductResultDto> resultProdList = new HashMap<String, ProductResultDto>();
	
	//Executor 객체
	ExecutorService executorService = null;
	
	//조회요청 변수 설정
	Map<String, String> parameters = null;
	
	//총페이지수
	int totalpage = 0;
	// Reset to 1 by each search.
	int progress_count = 1;
	// Item counter shared by process and finsh. win_change zeroes it on every panel switch, and
	// each page adds its item count in process and again in finsh.
	int totalcount = 0;
	/************ 화면 구성 객체 ************/
	/*메인 화면 정의*/
	JPanel panel_work;
	JPanel panel_progress;	
	
	/*진행화면 정의*/
	JPanel pnlMessage;
	JButton btnCancle;
	private JTextArea txtLog;
	private JPanel pnlProgress;
	private JPanel pnlBottom;
	private JProgressBar progressBar;
	/************ 화면 구성 객체 ************/
	
	//상품 요청사항 구분값 정의
	ShopRadioButton rdoProdList;
	ShopRadioButton rdoVendorList;
	ShopRadioButton rdoOverseas;
	ShopRadioButton rdoTax;
	
	//클래스 변수값
	String shopcd;
	String tablenm;

	ShopRadioButton rdoAdult;
	ShopRadioButton rdoProdStatus;
	ShopRadioButton rdopriceObey;
	ShopRadioButton rdoReturnPossible;
	ShopRadioButton rdoOption;
	ShopRadioButton rdoProductitem;

	JButton btnToday;
	JButton btnYesterDay;
	JButton btn7Day;
	JButton btnSearch;
	JButton btn_help;
	JPanel pnl_contentCat;
	//달력컨트롤
	JDatePanelImpl datePanel_From;
	JDatePickerImpl datePickerFrom;
	JDatePanelImpl datePanel_To;
	JDatePickerImpl datePickerTo;
	UtilDateModel model_From = null;
	UtilDateModel model_To = null;
	// Holds the total_count reported with page 1; finsh sets the progress bar to this value at the
	// end.
	int count = 0;

	// Selectors for CalendarUtil.getDate. The first eight are consecutive codes. DATE_전체 is a
	// separate sentinel that makes getDate return a fixed range instead of an offset from today.
	private static final int DATE_오늘 = 0;
	private static final int DATE_어제 = 1;

	private static final int DATE_7일 = 2;
	private static final int DATE_15일 = 3;
	private static final int DATE_1개월 = 4;
	private static final int DATE_3개월 = 5;
	private static final int DATE_6개월 = 6;
	private static final int DATE_1년 = 7;
	private static final int DATE_전체 = 9999;
	private JLabel lblNewLabel_2;
	private JLabel lblNewLabel_3;
	private JButton btnNewButton;
	private JLabel lblNewLabel_5;
	private JButton btnNewButton_1;
	
	// Months here are zero-based, exactly as Calendar.MONTH returns them, and are passed unchanged
	// to the date models' setDate.
	private static class CalendarDto
	{
		private int from_year;
		private int from_month;
		private int from_day;
		private int to_year;
		private int to_month;
		private int to_day;

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("CalendarDto{");
			sb.append("from_year=").append(from_year);
			sb.append(", from_month=").append(from_month);
			sb.append(", from_day=").append(from_day);
			sb.append(", to_year=").append(to_year);
			sb.append(", to_month=").append(to_month);
			sb.append(", to_day=").append(to_day);
			sb.append('}');
			return sb.toString();
		}
	}
	private static class CalendarUtil
	{
		/**
		 * Both ends start at the current time. Only the from end is moved back by the chosen
		 * offset; the to end stays today. DATE_오늘 and any unknown code match no case, so both ends
		 * become today. For DATE_7일 the from day is seven days before today.
		 */
		public static CalendarDto getDate(int day)
		{
			CalendarDto calendarDto = new CalendarDto();

			Calendar oCalendar_from = Calendar.getInstance();
			Calendar oCalendar_to = Calendar.getInstance();

			switch (day) {
				case DATE_어제:
					oCalendar_from.add(Calendar.DATE, -1);
					break;
				case DATE_7일:
					oCalendar_from.add(Calendar.DATE, -7);
					break;
				case DATE_15일:
					oCalendar_from.add(Calendar.DATE, -15);
					break;
				case DATE_1개월:
					oCalendar_from.add( Calendar.MONTH, -1 );
					break;
				case DATE_3개월:
					oCalendar_from.add( Calendar.MONTH, -3 );
					break;
				case DATE_6개월:
					oCalendar_from.add( Calendar.MONTH, -6 );
					break;
				case DATE_1년:
					oCalendar_from.add( Calendar.YEAR, -1);
					break;
				// Sets a fixed wide range directly and returns early, skipping the now-based
				// fields read below.
				case DATE_전체:

					calendarDto.from_year = 2010;
					calendarDto.from_month = Calendar.JANUARY;
					calendarDto.from_day = 1;

					calendarDto.to_year = 2099;
					calendarDto.to_month = Calendar.DECEMBER;
					calendarDto.to_day = 31;
					return calendarDto;
				default:
					break;
			}

			// Copies the possibly shifted from calendar and the unshifted to calendar into the
			// DTO. Day-of-month arithmetic has already rolled over month and year boundaries.
			calendarDto.from_year = oCalendar_from.get(Calendar.YEAR);
			calendarDto.from_month = oCalendar_from.get(Calendar.MONTH);
			calendarDto.from_day = oCalendar_from.get(Calendar.DATE);

			calendarDto.to_year = oCalendar_to.get(Calendar.YEAR);
			calendarDto.to_month = oCalendar_to.get(Calendar.MONTH);
			calendarDto.to_day = oCalendar_to.get(Calendar.DATE);
			return calendarDto;
		}
	}

	// Creates an embedded SWT composite in the shell and an AWT Frame bridged into it, used as the
	// dialog's owner so Swing can open from an SWT application.
	public static Frame getFrame(Shell shell) {
		Composite  composite = new Composite(shell, SWT.EMBEDDED | SWT.NO_BACKGROUND);
		final Frame frame = SWT_AWT.new_Frame(composite);
		return frame;
	}	
	
	// Returns right after construction. The dialog becomes visible later, when the queued
	// initialize reaches win_change(0).
	public static void show(Shell shell, IShopDosinModifyListener iShopDosinDataListener, String shopcd, String tablenm) {
		instance = new ProductDomeMallAllModifyDialog(shell,iShopDosinDataListener,shopcd,tablenm);
	}
	
	// The size set here is temporary; the queued runnable resizes, packs and builds the widgets on
	// the event thread, and win_change then sets the final size for each panel.
	public ProductDomeMallAllModifyDialog(Shell shell, IShopDosinModifyListener iShopDosinDataListener, String shopcd, String tablenm) {
		super(getFrame(shell), "도매상품 수정사항가져오기", true);
		
		this.iShopDosinDataListener = iShopDosinDataListener;
		this.shopcd = shopcd;
		this.tablenm = tablenm;
		
		setSize(new Dimension(1070, 878));
		
		SwingUtilities.invokeLater(new Runnable() {
	        @Override
	        public void run() {
	        	setSize(new Dimension(1070,350));
		        setTitle("도매상품 수정사항가져오기");
				setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				setAlwaysOnTop(false);
				pack();
				initialize();
	        }
		});
	}
	
	// Converts between the date pickers' Calendar value and text in yyyy-MM-dd form.
	// getProductQueryParameters appends times to this exact text.
	public static class DateLabelFormatter extends JFormattedTextField.AbstractFormatter {

		private String datePattern = "yyyy-MM-dd";
		private SimpleDateFormat dateFormatter = new SimpleDateFormat(datePattern);

		@Override
		public Object stringToValue(String text) throws ParseException {
			// Returns the parsed java.util.Date, or throws ParseException when the text does not
			// match the pattern.
			return dateFormatter.parseObject(text);
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			// A cleared picker has a null value and shows an empty field; any non-null value is
			// cast to Calendar.
			if (value != null) {
				Calendar cal = (Calendar) value;
				return dateFormatter.format(cal.getTime());
			}

			return "";
		}

	}
	
	// Builds a fresh progress panel, log area, bar and cancel button. The search button calls this
	// before every run, so each run starts with an empty log and a new bar.
	private void initialize_progress(){

		/*진행화면*/
		panel_progress = new JPanel();
		panel_progress.setLayout(null);
	
		/*메세지 출력*/
		pnlMessage = new JPanel();
		pnlMessage.setBounds(14, 10, 1027, 630);
	
		panel_progress.add(pnlMessage);
		pnlMessage.setLayout(new GridLayout(1,1,10,10));
		pnlMessage.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("처리상태"),
			BorderFactory.createEmptyBorder(10,10,10,10)));

		txtLog = new JTextArea();
		txtLog.setRows(2);
		txtLog.setBounds(1, 0, 1052, 670);
		txtLog.setFont(new Font("맑은 고딕", Font.BOLD, 20));
		txtLog.setForeground(Color.black);
	
		JScrollPane scrollPane = new JScrollPane(txtLog);
		pnlMessage.add(scrollPane);
	
		/*진행율 출력*/
		pnlProgress = new JPanel();
		pnlProgress.setBounds(14, 650, 1028, 64);
		pnlProgress.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "진행상태"));
	
		panel_progress.add(pnlProgress);
		pnlProgress.setLayout(null);
	
		progressBar = new JProgressBar();
		progressBar.setBounds(14, 18, 1002, 33);
	
		pnlProgress.add(progressBar);
	
		/*완료버튼*/
		pnlBottom = new JPanel();
		pnlBottom.setBounds(4, 740, 1042, 220);
		panel_progress.add(pnlBottom);
		pnlBottom.setLayout(null);
	
		URL imageIconS = getClass().getResource("/icons/N취소S.png");
		ImageIcon imageIconS1 = new ImageIcon(imageIconS);
		btnCancle = new JButton(imageIconS1);
		btnCancle.setBounds(800, 3, 296, 61);
		btnCancle.setContentAreaFilled(false);
		btnCancle.setFocusPainted(false);
		btnCancle.setBorderPainted(false);
		pnlBottom.add(btnCancle);
		// Cancels the current worker, drops the collected pages and returns to the search panel.
		btnCancle.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
				// cancel(true) interrupts the worker thread and sets the cancelled flag, which the
				// page loop in doInBackground checks after each request.
				TaskBackground.cancel(true);
				resultProdList.clear();
				
				// The executor shutdown and the panel switch are queued on the event thread so
				// they run after the current event finishes.
				EventQueue.invokeLater(new Runnable(){

					@Override
					public void run() {
						if(executorService!=null)
							if(!executorService.isShutdown()) executorService.shutdownNow();
					
						win_change(0);
					}
				});
	        }
		});
	}

	// Must run on the event thread, after construction. It creates the date models before the
	// pickers that use them, wires the events, and ends by showing the work panel.
	private void initialize(){
		model_From = new UtilDateModel();
		model_To = new UtilDateModel();		
		/*메인화면*/
	    panel_work = new JPanel();
	    panel_work.setBackground(UIManager.getColor("Button.background"));
		panel_work.setLayout(null);
		
		/********************************************************************************************************************/
		/******************************************************************************************************** 분류선택 패널 ***/
		/********************************************************************************************************************/
		pnl_contentCat = new JPanel();
		pnl_contentCat.setBounds(25, 119, 765, 346);
		panel_work.add(pnl_contentCat);
		
		pnl_contentCat.setBorder(new TitledBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)), "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		pnl_contentCat.setLayout(null);
		
		JPanel pnl_detail = new JPanel();
		pnl_detail.setBounds(40, 51, 686, 256);
		pnl_contentCat.add(pnl_detail);
		pnl_detail.setLayout(null);
		
		pnl_detail.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), " 상세 요청 검색", TitledBorder.LEADING, TitledBorder.TOP, new Font("맑은 고딕", Font.BOLD, 16), new Color(0, 0, 0)));
		pnl_detail.setFont(new Font("Malgun Gothic", Font.BOLD, 14));
		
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
		pnl_contentCat.add(chk_search_type);
		// Selecting the master box selects all fourteen detail boxes, and clearing it clears them
		// all.
		chk_search_type.addItemListener(new ItemListener() {
	        public void itemStateChanged(ItemEvent e) {
	            
	            if(e.getStateChange() == ItemEvent.SELECTED){

					chk_iname.setSelected(true);
					chk_tax.setSelected(true);
					chk_content.setSelected(true);
					chk_status.setSelected(true);
					chk_delivery.setSelected(true);
					chk_cost.setSelected(true);
					chk_isreturn.setSelected(true);
					chk_list_option.setSelected(true);
					chk_limit.setSelected(true);
					chk_origin.setSelected(true);
					chk_company.setSelected(true);
					chk_limit_price.setSelected(true);
					chk_adult.setSelected(true);
					chk_overseas.setSelected(true);
	            }
	            else {
					chk_iname.setSelected(false);
					chk_tax.setSelected(false);
					chk_content.setSelected(false);
					chk_status.setSelected(false);
					chk_delivery.setSelected(false);
					chk_cost.setSelected(false);
					chk_isreturn.setSelected(false);
					chk_list_option.setSelected(false);
					chk_limit.setSelected(false);
					chk_origin.setSelected(false);
					chk_company.setSelected(false);
					chk_limit_price.setSelected(false);
					chk_adult.setSelected(false);
					chk_overseas.setSelected(false);
	            }
	            
	        }
	    });
		
		// The detail boxes are disabled, so their state changes only through the master box above.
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
		panel_work.add(panel_2);
		
		panel_2.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.setLayout(null);
		
		JSpinner spinner = new JSpinner();
		spinner.setBounds(36, 36, 140, 24);
		
		// Label texts for the jdatepicker panels; the same Properties object is shared by both
		// panels.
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
		ImageIcon icon1 = new ImageIcon(imageIcon1);	
		
		// The handlers for the quick-range buttons are attached later in initialize_event_date.
		btnToday = new JButton("오늘");
		btnToday.setBorder(new MatteBorder(0, 0, 1, 1, new Color(0, 0, 0)));
		btnToday.setBackground(SystemColor.control);
		btnToday.setForeground(Color.BLACK);
		btnToday.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btnToday.setBackground(new Color(240, 240, 240));
		btnToday.setBounds(494, 21, 80, 27);
		panel_2.add(btnToday);
		btnToday.setFocusPainted(false);
		
		btnYesterDay = new JButton("어제");
		btnYesterDay.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btnYesterDay.setBackground(SystemColor.control);
		btnYesterDay.setBorder(new MatteBorder(0, 0, 1, 1, new Color(0, 0, 0)));
		btnYesterDay.setForeground(Color.BLACK);	
		btnYesterDay.setBounds(574, 21, 80, 27);
		panel_2.add(btnYesterDay);
		btnYesterDay.setFocusPainted(false);
		
		btn7Day = new JButton("1주일");
		btn7Day.setFont(new Font("맑은 고딕", Font.PLAIN, 14));
		btn7Day.setBackground(SystemColor.control);
		btn7Day.setBorder(new MatteBorder(0, 0, 1, 1, new Color(0, 0, 0)));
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
		btnSearch.setBackground(SystemColor.info);
		btnSearch.setBounds(623, 499, 167, 61);
		btnSearch.setContentAreaFilled(false);
		btnSearch.setFocusPainted(false);
		btnSearch.setBorderPainted(false);
		panel_work.add(btnSearch);		

		/*도움말*/
		URL url_help = getClass().getResource("/icons/help_139x52.png");
		ImageIcon imageIcon_help = new ImageIcon(url_help);
		btn_help = new JButton(imageIcon_help);
		btn_help.setFont(new Font("Malgun Gothic", Font.BOLD, 18));
		btn_help.setFocusPainted(false);
	    btn_help.setContentAreaFilled(false);
	    btn_help.setBorderPainted(false);
	    btn_help.setBackground(SystemColor.info);
	    btn_help.setBounds(427, 499, 167, 61);
	    panel_work.add(btn_help);
	    
		
		/** 이벤트 바인딩*/
		initialize_event();

		/*초기 화면 보이기*/
		win_change(0);
	}
	
	// Loads the shop's product list with all filters left empty, resolves category ids, optionally
	// stamps a send status on every row, and opens the send dialog on the SWT thread. An empty or
	// null list stops with a message. Any exception is printed and swallowed.
	protected void sendProductEdit() {
		try {
			parents_original = ShopProductDao.get().getShopProductInList(shopcd,"","", "", "", "", "", 0, 0, "", "", "", 0);
			parents_original = MLinkCommon.get().getCategorysShopCidSetting(parents_original, parents_original);
			if(parents_original==null || parents_original.size()==0)
			{
				URL imageIconS = getClass().getResource("/icons/24.jpg");
				Icon IconS1 = new ImageIcon(imageIconS);
				
				JOptionPane.showConfirmDialog(null, "검색된 내용이 없습니다.", "상품송신", JOptionPane.CLOSED_OPTION, JOptionPane.PLAIN_MESSAGE, IconS1);
				return;
			}
			// Code "D" stamps 2000 and "U" stamps 6200 on every product. Any other non-empty code,
			// or an empty one, leaves the statuses untouched.
			String code = rdoProductitem.getSelectCode();
			if(!code.equals("")){
				if(code.equals("D")){
					for(ShopProductDto dto : parents_original)
						dto.setSendstats(String.valueOf(2000));
				}else if(code.equals("U")){
					for(ShopProductDto dto : parents_original)
						dto.setSendstats(String.valueOf(6200));
				}
			}
			// ShopAdditionalSendDialog is an SWT dialog, so it is opened through Display.asyncExec
			// on the SWT UI thread rather than on the Swing thread. It reads parents_original when
			// that runnable runs.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					Shell shell = new Shell();
					ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(shell,null,parents_original);
					d.open();
				}
			});
		}catch (Exception e) { e.printStackTrace();	}					
	}
	
	
	// Product list built by sendProductEdit and read by the SWT runnable it schedules.
	private List<ShopProductDto> parents_original = null;
	private Vector<String> cat_column = new Vector<String>();
	DefaultTableModel cat_model;
	Vector<String> cat_row;
	// Created anew by each switch to the progress panel; the cancel button cancels whichever
	// worker is stored here when it is clicked.
	SwingWorker<Void, ProductResultDto> TaskBackground;
	// Sums the per-row counts returned for send statuses 6000 and 7000 and shows the total in
	// lblNewLabel_3. For example, rows with counts 3 and 5 display "8". On any exception the label
	// keeps its old text.
	protected void getProductEditAllList() {
		try {
			long allcnt = 0;
			List<ShopProductDto> alllist = ShopCommonDao.get().getProductInCount(shopcd, "", "", "SHOPSENDSTATUS", "6000,7000", "", "");
			// Adding as long avoids int overflow when many rows are summed.
			allcnt = alllist.stream().mapToLong(ShopProductDto::getCounts).sum();
			lblNewLabel_3.setText(String.valueOf(allcnt));
		}
		catch (Exception e) { e.printStackTrace(); }			
	}

	// initialize_event_date needs the pickers built in initialize, and the others need the
	// buttons, so this runs only after all widgets exist.
	private void initialize_event(){
		initialize_event_date();
		initialize_event_category();
		initalize_event_default();
		initialize_event_validate();
	}

	
	private void initalize_event_default(){
		/*검색*/
	    btnSearch.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
	        	// Clears the state left by the previous run before validation, so even a rejected
	        	// search leaves these reset.
	        	parameters = null;
	        	totalpage = 0;
	        	progress_count=1;
	            
	            try{
	            	// A range longer than seven days is rejected with a message. If computing the
	            	// offset throws, the exception is only printed and the search goes ahead.
	            	long dayOffset = YDMATimeUtil.getDayOffset(datePickerFrom.getJFormattedTextField().getText(), datePickerTo.getJFormattedTextField().getText());
	    			if(dayOffset>7)
	    			{
	    				URL imageIconS = getClass().getResource("/icons/24.jpg");
	    				Icon IconS1 = new ImageIcon(imageIconS);
	    				
	    				JOptionPane.showConfirmDialog(null, "조회기간을 7일 이내로 진행하여 주시기 바랍니다.", "상품수정수신", JOptionPane.CLOSED_OPTION, JOptionPane.PLAIN_MESSAGE, IconS1);
	    				return;
	    			}	           
	            }
	            catch (Exception e1) {e1.printStackTrace(); } 
	            
	            // The progress panel is built and shown in a later event-thread task, and
	            // win_change(1) starts the worker there.
	            EventQueue.invokeLater(new Runnable(){
		            @Override
		            public void run() {
		            	initialize_progress();
		            	win_change(1);
		            }
		        });

	        }
	    });	

	    /*도움말*/
	    btn_help.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
				// Looks up the help article URL and opens the browser only when one is found.
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "ProductDomeMallAllModifyDialog");
				if(url != null)
				{
					YDMAHttpUtil.browser(url);
				}
	        }
	    });
	}

	// Builds a new map on every call, so each request gets its own copy of the table name and date
	// bounds; callers then add V_PAGE.
	private Map<String,String> getProductQueryParameters() {
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("V_DOME", tablenm);
		// The from day starts at midnight and the to day ends at the last second, so picking the
		// same text on both sides covers one whole day, from "<day> 00:00:00" to "<day> 23:59:59".
		parameters.put("V_SDATE", datePickerFrom.getJFormattedTextField().getText()+" 00:00:00");
		parameters.put("V_EDATE", datePickerTo.getJFormattedTextField().getText()+" 23:59:59");
		return parameters;
	}
	private void initialize_event_validate(){
	}

	// Starts both pickers at today and marks them selected so their fields show text. The buttons
	// below refill both models the same way.
	private void initialize_event_date(){

		CalendarDto calendarDto = CalendarUtil.getDate(DATE_오늘);
		datePickerFrom.getModel().setDate(calendarDto.from_year,calendarDto.from_month,calendarDto.from_day);
		datePanel_To.getModel().setDate(calendarDto.to_year,calendarDto.to_month,calendarDto.to_day);
		datePickerFrom.getModel().setSelected(true);
		datePanel_To.getModel().setSelected(true);
		
		btnToday.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_오늘);
				datePickerFrom.getModel().setDate(calendarDto.from_year,calendarDto.from_month,calendarDto.from_day);
				datePanel_To.getModel().setDate(calendarDto.to_year,calendarDto.to_month,calendarDto.to_day);
				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);
	        }
	    });
		btnYesterDay.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_어제);
				datePickerFrom.getModel().setDate(calendarDto.from_year,calendarDto.from_month,calendarDto.from_day);
				// Both ends take the from fields, so "yesterday" covers that single day rather
				// than the span from yesterday to today.
				datePanel_To.getModel().setDate(calendarDto.from_year,calendarDto.from_month,calendarDto.from_day);
				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);
	        }
	    });
		btn7Day.addActionListener(new ActionListener() {
			@Override
	        public void actionPerformed(ActionEvent e) {
				CalendarDto calendarDto = CalendarUtil.getDate(DATE_7일);
				datePickerFrom.getModel().setDate(calendarDto.from_year,calendarDto.from_month,calendarDto.from_day);
				datePanel_To.getModel().setDate(calendarDto.to_year,calendarDto.to_month,calendarDto.to_day);
				datePickerFrom.getModel().setSelected(true);
				datePanel_To.getModel().setSelected(true);
	        }
	    });
	}
	
	private void initialize_event_category(){
	}	

	// SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프합니다.
	private static String toSqlLiteral(Object value) {
		// String.valueOf turns null into the text "null", and each single quote is doubled, so
		// O'Neil becomes O''Neil and stays inside the quoted literal of the generated SELECT.
		return String.valueOf(value).replace("'", "''");
	}


	// Replaces the dialog content with the chosen panel: 0 is the search panel and 1 is the
	// progress panel, which also starts a new SwingWorker. Other values only clear the content and
	// reset the counters.
	private void win_change(int panelIndex){
		setModal(true);
		getContentPane().removeAll();
		setResizable(false);
		// Zeroed on every switch, so a new run and a return to the search panel both start
		// counting from nothing.
		totalcount = 0;
		switch(panelIndex){
			case 0:

				setSize(new Dimension(835, 620));
				getContentPane().add(panel_work,BorderLayout.CENTER);
				revalidate();
				repaint();

				// setVisible(true) on a modal dialog blocks until it is hidden when the dialog is
				// not yet showing. On later switches it is already visible and the call returns at
				// once.
				setVisible(true);
				break;
			/*진행화면*/
			case 1:
				setSize(new Dimension(1070, 928));
				getContentPane().add(panel_progress,BorderLayout.CENTER);
				revalidate();
				repaint();
				setVisible(true);
				// doInBackground runs off the event thread and drives the page loop. process and
				// finsh are called directly rather than through publish and done, so they run on
				// the thread that calls them.
				TaskBackground = new SwingWorker<Void, ProductResultDto>() {
				
					// Receives each page's JSON from APIRunable on the worker thread, because
					// getApiProduct runs the request inline.
					private CompletionHandler<String, Void> callback = new CompletionHandler<String, Void>() {
				        @Override
				        public void completed(String result, Void attachment) {

							// Even after cancellation the page below is still mapped and
							// processed; this branch only clears the map and stops the executor if
							// one is set.
							if(isCancelled()){
								resultProdList.clear();
								if(executorService!=null) executorService.shutdown();
							}

						    // Locks resultProdList so mapping, processing and the last-page check
						    // for one page do not interleave with another caller.
						    synchronized (resultProdList) {

								ProductResultDto productDomesin = null;
								try {
									productDomesin = MLinkCommon.get().getProductMapping(result,shopcd);
								} catch (Exception e) {
									// A mapping failure goes through the same failure path as a
									// failed request, which cancels the worker and ends the loop.
									failed(e, attachment);
									return;
								}
								// Logs this page and its modified items right away. The page is
								// not added to resultProdList here.
								process(Arrays.asList(productDomesin));

							    //마지막페이지인경우 종료를 합니다.
							    if(Integer.parseInt(productDomesin.current_page) == totalpage)
							    {
							    	// Runs finsh when the page just handled is the last one. With
							    	// three pages, finsh runs after page 3 arrives, because
							    	// current_page "3" equals totalpage 3.
							    	finsh(totalpage);
							    }
						    }

				        }

				        @Override
				        public void failed(Throwable exc, Void attachment) {
							// The failure is shown and the page loop in doInBackground stops. The
							// pages collected so far are dropped.
							resultProdList.clear();
							if(executorService!=null) executorService.shutdown();
							if(!isCancelled()) setText("상품 가져오기에 실패했습니다. : " + exc.getMessage());
							// cancel(false) sets the cancelled flag without interrupting; the loop
							// sees it after the current getApiProduct call returns and stops.
							cancel(false);
				            YDMAStringUtil.Print("실패 콜백 완료"); // 응답 처리
				        }
				    };	
					
					// Page 1 is fetched first and decides the page count. Pages 2 to totalpage are
					// then fetched one after another on this thread. Failure on page 1 is only
					// logged and ends the worker without calling finsh.
					@Override
					protected Void doInBackground() throws Exception {

						count = 0;
						progressBar.setStringPainted(true); 
						resultProdList.clear();
						setText("-------- 상품 가져오기를 시작합니다 -----------"); 
						
						/*설정값을 가져옵니다.*/
						parameters = getProductQueryParameters();

						// 작업시작
						ProductResultDto productDome;
						try {
							// This call must come before any later page, because it reads the
							// configured host into LOGIN_HOST, which APIRunable uses for pages 2
							// and beyond.
							String response = getFirstApiProduct(1, parameters);
							productDome = MLinkCommon.get().getProductMapping(response,shopcd);
						} catch (Exception e) {
							setText("상품 가져오기에 실패했습니다. : " + e.getMessage());
							return null;
						}
						// convertToInt turns the total_page text into the loop bound. A value of 0
						// or 1 makes the loop below run no times.
						totalpage = YDMAStringUtil.convertToInt(productDome.total_page);
						String title = String.format("총 페이지 : %s 페이지 , 총 데이터 수 : %s 건 입니다.",productDome.total_page,productDome.total_count);
						// The bar's maximum is the total item count, and an empty total_count
						// becomes 0. Any other non-numeric text throws NumberFormatException here.
						progressBar.setMaximum(Integer.parseInt(productDome.total_count.equals("") ? "0" : productDome.total_count));
	
						setText(title);
						
						// Stored so finsh can set the bar to the full total at the end.
						count = YDMAStringUtil.convertToInt(productDome.total_count);
						// Keys are page numbers as strings; finsh walks this map.
						resultProdList.put("1", productDome);
						
						//총페이지가 1이하인경우 값을 한번만 설정합니다.
						if(productDome.total_page.equals("1") || productDome.total_page.equals("0")){
							// With one page or none, page 1 is processed and finished right here,
							// because no callback arrives for later pages.
							setProgress(1);
							process(Arrays.asList(productDome));
							finsh(1);
						/*2페이지 이상부터는 응답값이 들어오면 처리합니다.*/
						}else{
							setText(1 + "페이지 가져오기를 완료 했습니다.");
						}
						
						// Each iteration blocks until its page is fetched and its callback has
						// returned. For totalpage 4, pages 2, 3 and 4 are requested in order.
						for(int k=2; k<=totalpage; k++){
							getApiProduct(k,parameters,callback);
							
							// Checked after each page, so cancellation from the button or from
							// failed stops the loop at the next page boundary.
							if(isCancelled()){
								resultProdList.clear();
								return null;
							}		
						}
						return null;
					}

					// Logs completion and re-runs the modification lookup for each page held in
					// resultProdList, prefixing each line with the page key. It then fills the
					// bar, swaps the cancel icon for the completion icon and notifies the
					// listener. The val argument is not read.
					protected void finsh(int val){
						
						String text ="도매상품 데이터를 가져오기를 완료 했습니다.";
						
						txtLog.append(text + "\n");
						txtLog.setCaretPosition(txtLog.getDocument().getLength());
						txtLog.append("==================================================\n\n");
						txtLog.setCaretPosition(txtLog.getDocument().getLength());	
						
						// Pages whose item list is empty are skipped, so they add nothing to the
						// count or the log.
						for(String key : resultProdList.keySet()){

							List<ProductItemDto> items = resultProdList.get(key).items;
								
							if(items.size()==0) continue;
			                
							// Builds one CTE from the page's items. Two items become "WITH
							// CTE_PRODLIST AS( SELECT 'A' AS ICODE,'t1' AS MODIFYID UNION ALL
							// SELECT 'B' AS ICODE,'t2' AS MODIFYID )", with quotes escaped by
							// toSqlLiteral.
							String query = items.stream()
								.map(p -> String.format("SELECT '%s' AS ICODE,'%s' AS MODIFYID  \r\n", toSqlLiteral(p.getIcode()),toSqlLiteral(p.getUp_datetime())))
								.collect(Collectors.joining(" UNION ALL ", "WITH CTE_PRODLIST AS( ", ")"));
							
							/*조회된상품의 수정사항을 가져옵니다.*/
							List<ProductItemDto> list;
							try {
								// A null result skips the page without counting it, and an
								// exception is printed and the loop goes on to the next page.
								list = DomesinProductGetDao.get().getModifyProduct(items, query,0);

								if(list==null) continue;
		
								for(ProductItemDto item : list){
									String text_modify = String.format("%s 페이지  [%s] %s 상품의 변경사항이 있습니다.",key, item.getIcode(), item.getIname());
									txtLog.append(text_modify + "\n");
									txtLog.setCaretPosition(txtLog.getDocument().getLength());
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Adds this page's items a second time, since process already counted
							// them, and the bar shows half of the running sum.
							totalcount += resultProdList.get(key).items.size();

							progressBar.setValue(totalcount/2);
							progressBar.setStringPainted(true); 							
						}
						// Whatever the halved running value was, the bar ends at the reported
						// total_count.
						progressBar.setValue(count);
						progressBar.setStringPainted(true);

						URL imageIconS = getClass().getResource("/icons/N완료S.png");
						ImageIcon imageIconS1 = new ImageIcon(imageIconS);
						// The same button that cancels during a run now shows the completion icon.
						// Its action still cancels the worker and returns to the search panel.
						btnCancle.setIcon(imageIconS1);
						
						Map<String, String> retMap = new HashMap<String,String>();
						retMap.put("start_date", datePickerFrom.getJFormattedTextField().getText());	
						retMap.put("end_date", datePickerTo.getJFormattedTextField().getText());	
						// Passes only the two date texts and this dialog to the listener. The
						// fetched items are not part of the map.
						iShopDosinDataListener.onDataBind(retMap, ProductDomeMallAllModifyDialog.this);
						
						if(executorService!=null) executorService.shutdownNow();
					}		

					/**
					 * 진행율 값을 설정합니다.
					 * 
					 * @param value
					 *            the progress value to set
					 */
					protected void setProgress(final Integer value) {

						// Sets the bar value and a percentage label on the event thread. The value
						// is shown as given, so a caller passing 1 displays "1%".
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {	
								progressBar.setValue(value);
								progressBar.setString(value + "%");
							}
						});
						
					}				
					/**
					 * 내용을 설정합니다.
					 * 
					 * @param message
					 *            the text to set
					 */
					protected synchronized void setText(final String message) {
						
						// Appends one line to the log on the event thread. The method is
						// synchronized, so concurrent callers queue their lines in call order.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {						
								txtLog.append(message + "\n");
								txtLog.setCaretPosition(txtLog.getDocument().getLength());
							}
						});
						
					}
	
					// For each page it logs the page number, adds its item count to totalcount,
					// and looks up and logs the modified items. Empty pages are counted as zero
					// and skip the lookup.
					@Override
					protected synchronized void process(List<ProductResultDto> chunks) {

						for (ProductResultDto result : chunks) {
						
							Integer page = YDMAStringUtil.convertToInt(result.current_page);
							String text = String.format("%s 페이지를 가져왔습니다. ", page);
							txtLog.append(text + "\n");
							txtLog.setCaretPosition(txtLog.getDocument().getLength());	
							// Counted before the empty check, so an empty page adds 0 and then
							// skips the lookup.
							totalcount += result.items.size();

							List<ProductItemDto> items = result.items;
							if(items.size()==0) continue;
							
							String query = items.stream()
								.map(p -> String.format("SELECT '%s' AS ICODE,'%s' AS MODIFYID  \r\n", toSqlLiteral(p.getIcode()),toSqlLiteral(p.getUp_datetime())))
								.collect(Collectors.joining(" UNION ALL ", "WITH CTE_PRODLIST AS( ", ")"));
							
							/*조회된상품의 수정사항을 가져옵니다.*/
							List<ProductItemDto> list;
							try {
								list = DomesinProductGetDao.get().getModifyProduct(items, query,0);
								
								if(list==null) continue;
		
								for(ProductItemDto item : list){
									String text_modify = String.format("[%s] %s상품의 변경사항이 있습니다.", item.getIcode(), item.getIname());
									txtLog.append(text_modify + "\n");
									txtLog.setCaretPosition(txtLog.getDocument().getLength());
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
						
						// Shows half the running item count. With one page of 50 items, process
						// sets 25, finsh raises the sum to 100 and sets 50, and then the bar jumps
						// to count.
						progressBar.setValue(totalcount/2);
						panel_progress.revalidate();
						panel_progress.repaint();
					}
				};
				TaskBackground.execute();
				break;
			default:
				break;
		}
	}

	// Forwards data to the listener of the current static instance with a null second argument. It
	// depends on instance being set, not on this object.
	IShopDosinModifyListener onCallbackData = new IShopDosinModifyListener(){

		@Override
		public void onDataBind(Map<String, String> datalist, Object listener) {
			ProductDomeMallAllModifyDialog.get().iShopDosinDataListener.onDataBind(datalist,null);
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
	private JRadioButton prodDelete;
	private JRadioButton rdbtnNewRadioButton_2;
	private JRadioButton rdbtnNewRadioButton_3;	

	// Host prefix shared by all requests. getFirstApiProduct sets it from the system
	// configuration, and the static APIRunable reads it.
	static String LOGIN_HOST = "";

	/***
	 * 첫 페이지를 조회하여 응답 JSON 문자열을 반환합니다.
	 * @param page 조회할 페이지
	 * @param parameters 조회 조건
	 * @return 응답 JSON 문자열
	 */
	public String getFirstApiProduct(int page, Map<String, String> parameters) throws Exception {
		// Endpoint path used by both the first-page request and APIRunable.
		String path = "/api/v1/b2bmall/updatefind";
		
		ShopPreferencesDto dto = ShopCommonDao.get().getSystemConf();
		LOGIN_HOST = dto.getUrl_prodrecv();
		// Writes V_PAGE into the caller's map, so the same map later holds page 1 unless it is
		// overwritten.
		parameters.put("V_PAGE", String.valueOf(page));
		String postForm =  MLinkCommon.get().convertToJson(parameters);

		String result = null;
		CloseableHttpResponse response = null;
		CloseableHttpClient client = null;
		
		try {
		
			URI uri = new URI(LOGIN_HOST + path);
			StringEntity params = new StringEntity(postForm, ContentType.APPLICATION_JSON);
			
			client = HttpClients.createDefault();
			HttpPost requestPost = new HttpPost(uri);
			requestPost.setEntity(params);        
			response = client.execute(requestPost);
		    // HTTP 응답 상태 확인
			int status = response.getStatusLine().getStatusCode();
		    String message = response.getStatusLine().getReasonPhrase();
			
		    // 응답 실패 시 예외 처리
		    if (status != 200) {
		        // 실패 응답을 문자열로 처리
		        String body = EntityUtils.toString(response.getEntity());
		        // A non-200 status becomes an IOException carrying the status, reason and body. It
		        // is logged in the catch below and rethrown to doInBackground.
		        throw new IOException("HTTP 오류: " + status + " - " + message + "\n응답 본문:\n" + body);
		    }
		    
		    // JSON 파싱 시작
		    InputStream is = response.getEntity().getContent();
		    BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

			JsonParser parser = new JsonParser();
			
		    try {
				// A body that parses to an array or primitive fails the cast and, like malformed
				// JSON, becomes an IOException. The object is re-serialized to a string for
				// getProductMapping.
				JsonObject resObject = (JsonObject)parser.parse(br);
				result = resObject.toString();
		    } catch (Exception ex) {
		        throw new IOException("JSON 파싱 실패: 응답이 JSON이 아닐 수 있음", ex);
		    }			
		} catch (ClientProtocolException e) {
			YDMAStringUtil.Print("ClientProtocolException 발생: " + e.getMessage());
			throw e; // 호출한 곳에서 예외 처리 가능하도록 던짐
		} catch (IOException e) {
			YDMAStringUtil.Print("IOException 발생: " + e.getMessage());
			throw e;
		} finally {
			// Closes the response and client on every path, including the rethrown exceptions.
			if (response != null) response.close();
			if (client != null) client.close();
		}
		
	    return result;
	}
	
	// Performs one page request and reports only through the handler: the JSON string goes to
	// completed, and any exception goes to failed. It is static, so it reaches dialog state only
	// through LOGIN_HOST and the callback.
	private static class APIRunable implements Runnable{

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
			// Writes this page's number into the supplied map. getApiProduct passes a fresh map
			// per call, so pages do not share it.
			parameters.put("V_PAGE", String.valueOf(page));

			String postForm = null;
			try {
				postForm = MLinkCommon.get().convertToJson(parameters);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String path = "/api/v1/b2bmall/updatefind";

			String result = null;
			// Try-with-resources closes the response and client even when the status check or
			// parsing throws.
			try (
				CloseableHttpClient client = HttpClients.createDefault()
			) {
				URI uri = new URI(LOGIN_HOST + path);
				HttpPost postRequest = new HttpPost(uri);
				postRequest.setEntity(new StringEntity(postForm, ContentType.APPLICATION_JSON));

				try (CloseableHttpResponse response = client.execute(postRequest)) {
					int status = response.getStatusLine().getStatusCode();
					String message = response.getStatusLine().getReasonPhrase();

					if (status != 200) {
						// 에러 응답 본문 출력
						String responseBody = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
						throw new IOException("API 오류 응답 (" + status + " " + message + "):\n" + responseBody);
					}

					try (InputStream is = response.getEntity().getContent();
						 BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
						JsonParser parser = new JsonParser();
						JsonObject resObject = parser.parse(br).getAsJsonObject();
						result = resObject.toString();
					} catch (Exception jsonEx) {
						throw new IOException("JSON 파싱 오류: 응답이 JSON이 아님", jsonEx);
					}
				}
				// completed is called inside the try, so an exception thrown while handling the
				// page, such as a bad current_page number, is also passed to failed.
				callback.completed(result, null);
			} catch (Exception e) {
				callback.failed(e, null);
			}
		}
	}

	/***
	 * 지정한 페이지의 상품 목록을 조회하고 결과를 콜백으로 전달합니다.
	 * @param page 조회할 페이지
	 * @param parameters 조회 조건
	 * @param callback 응답 처리 콜백
	 */
	public synchronized void getApiProduct(int page, Map<String, String> parameters, CompletionHandler<String, Void> callback) {
		// Builds the request from a new getProductQueryParameters map rather than the parameters
		// argument, so each page request carries the date range currently in the pickers.
		APIRunable api = new APIRunable(page, getProductQueryParameters(), callback);
		// run is called directly, not on another thread, so the request and its callback finish
		// before this synchronized method returns.
		api.run();
	}
}
