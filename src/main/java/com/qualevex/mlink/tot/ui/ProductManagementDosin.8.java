package com.qualevex.mlink.tot.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.domesin.DomesinLogin;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ProductManagementDosin extends Composite {
	
	public static String TITLE 	= "상품수신";
	
	final Shell shell 			= getShell();
	
	private Combo cb_paing;
	
	GridTableViewer gridTableViewer;

	Grid grid;
	
	private ShopCombo scb_listall;
	
	int allcount = 0;
	
	private int totalpage;
	
	/**
	 * 전체 상품정보
	 */
	Map<Integer, List<ProductItemDto>> totalList = null;
	
	protected void save( ) {
		try {
			// Login type 2 with no large category loaded logs in to Domesin before the save is
			// sent.
			if ( YDMASessonUtil.getLoginType() == 2 &&  DomesinSessonUtil.get().getLargeCategory() == null ) {
				DomesinLogin.get().Login();
			}
			
			List<ProductItemDto> params = new ArrayList<>();
			
			int selectedRowNoMst[] = new int[0];

			// "S" saves only the selected rows of the page shown in cb_paing, and anything else
			// saves every page held in totalList.
			if (scb_listall.getSelectionValue().equals("S")) {
				selectedRowNoMst = grid.getSelectionIndices();
				
				if ( selectedRowNoMst.length == 0 ) {
					MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
					
					return;
				}else {
					
					final List<String> idList = getGridIdSelectionList();
					
					for (String prodSeq : idList) {
						// totalList is keyed by the page number shown in cb_paing. A non-numeric
						// combo text throws here and ends in the error dialog below.
						totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(p -> p.getIcode().equals(prodSeq)).findFirst().ifPresent(item -> params.add(item));
					}
				}
			}else {	//전체 등록일 경우
				if ( totalList == null ) {
					MessageDialog.openInformation(getShell(), TITLE, "저장할 상품이 없습니다.");
					
					return;
				}else {
					//전체페이지 수 만큼 loop
					for (int key : totalList.keySet()) {
						params.addAll(totalList.get(key));
						//선택된 Linst 표시
						grid.selectAll();
					}
				}
			}
			
			String modi = "";
			
			if ( params.size() > 0 ) {
				// One-element array that saveOrdInfo fills with the number of items it registered,
				// so the failure count is the list size minus that number.
				int[] resultCount = new int[1];
				
				String jobDetail = "SEARCH";
				
				boolean flag = DomesinShopDao.get().saveOrdInfo( modi, params, resultCount, null, jobDetail );
				
				if ( flag ) {
					int failedCount = params.size() -  resultCount[0];
					
					MessageDialog.openInformation(getShell(), TITLE, params.size() +"개의 상품 중 "+ resultCount[0] +"개의 해당 상품을 등록했습니다. 실패건수 [ "+ (failedCount) +" ]건");
					
					if (scb_listall.getSelectionValue().equals("S")) {
						//리스트에서 삭제
						grid.remove(selectedRowNoMst);
						//리스트 refresh
						grid.refreshData();
					}else {
						//메모리에서  삭제
						totalList = null;
						
						//리스트 refresh
						gridTableViewer.setInput(null);
					}
				}else {
					MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.");	
				}
			}else {
				MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			
			MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.\n ("+ e.getMessage()+")");
		}
	}
	
	protected void delete( ) {
		try {
			try {
				List<ProductItemDto> params = new ArrayList<>();
				
				int selectedRowNoMst[] = new int[0];
				
				if (scb_listall.getSelectionValue().equals("S")) {
					selectedRowNoMst = grid.getSelectionIndices();
					
					if ( selectedRowNoMst.length == 0 ) {
						MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
						return;
					}
					
					final List<String> idList = getGridIdSelectionList();
					
					boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, idList.size() +"개의 상품을 삭제하시겠습니까?");

					if (retVal) {
						
						// The grid rows go first, then the same icodes are removed from the
						// current page list, which keeps the grid and totalList in step before
						// PageRefresh.
						grid.remove(selectedRowNoMst);
						
						for (String prodSeq : idList) {
							totalList.get(Integer.parseInt(cb_paing.getText())).removeIf(p -> p.getIcode().equals(prodSeq));
						}
						
						MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 삭제했습니다.");
						
						//리스트 refresh
						grid.refreshData();
						
						IShopProgress loading = null;
						try {
							loading = new ShopLoadingBar(shell);						
							PageRefresh();
						} finally {
							if ( loading != null ) {
								loading.close();
							}
						}
					}
				}else {
					for (int key : totalList.keySet()) {
						params.addAll(totalList.get(key));
					}
					
					boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "전체 자료 "+ params.size() +"개의 상품을 삭제하시겠습니까?");

					if (retVal) {
						
						//메모리에서  삭제
						totalList = null;
						
						//리스트 refresh
						gridTableViewer.setInput(null);
						
						MessageDialog.openInformation(getShell(), TITLE, "전체 상품을 삭제했습니다.");
						
						//totalcount Reset
						allcount = 0;
						
						//totalpage Reset
						totalpage = 0;
						
						countReset();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.\n ("+ e.getMessage()+")");
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private List<String> getGridIdSelectionList(){
		// Every selected item's data must be a ProductItemDto, or the cast throws. The returned
		// icodes follow the grid's selection order.
		GridItem [] gridItem = gridTableViewer.getGrid().getSelection();
		
		List<String> items = 
				Arrays.stream(gridItem)
				.map(d->{
					return (ProductItemDto)d.getData();
				})			
				.map(d->d.getIcode())
				.collect(Collectors.toList());
		
		return items;
	}
	
	private void fileSave(List<ProductItemDto> params ) {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		
		String fileSavePath = fileSelectionDialog.open();
		
		// A null path means the dialog was cancelled, so nothing is written.
		if (fileSavePath == null) {
			return;
		}
		
		try {
			printExpPickupList(fileSavePath,params );	
		} catch (Exception e) {
			e.printStackTrace();
			
			MessageDialog.openError(getShell(), TITLE, e.getMessage());
			
		}
	}
	
	private int printExpPickupList(String fileSavePath,List<ProductItemDto> params ) throws Exception{
		
		int totalSize = params.size();
	    // Rows are split into files of at most 20,000 items each; for example, 45,001 items give
	    // ceil(2.25) = 3 files, and 0 items give no file at all.
	    int repeatCount = (int) Math.ceil(totalSize / 20000d);  // 반복 회수
	    
	    String newfile;

		// Each key is looked up in the Jackson map of ProductItemDto, so it must match the
		// property name that the DTO serializes to. Position i here fills the column headed by
		// position i of prod11stmst_name, so insert or remove entries in both arrays together.
		String prod11stmst[] = { "search" , "vender_code" ,"icode" ,"iname" ,"keyword" ,"img" ,"content" ,"select_option" ,"price" ,"islimit" ,"limit_price" ,"delivery_type" ,"delivery_amount" ,"r_delivery_amount" ,"delivery_qty" ,"isreturn" ,"itype" ,"tax" ,"icountry" ,"cate_depth" ,"cid" ,"categ_nm" ,"es" ,"gosi_code" ,"gosi1", "gosi2", "gosi3", "gosi4", "gosi5", "gosi6", "gosi7", "gosi8", "gosi9", "gosi10", "gosi11", "gosi12", "gosi13", "gosi14", "gosi15", "gosi16", "gosi17", "gosi18", "gosi19", "gosi20", "gosi21", "gosi22", "status" ,"maker" ,"brand" ,"reg_datetime" ,"up_datetime" ,"adult" ,"cert_type" ,"cert" ,"cert_no" ,"notice" ,"price_consumer" ,"text_option" ,"is_overseas","reg_datetime","es_coupang","es_auction", "esm_auction", "es_gmarket", "esm_gmarket", "es_11st", "es_interpark", "es_storefarm", "es_wemarket", "es_kakao", "es_tmon", " es_ssg", "es_lotteon", "es_melchi", "es_tossShopping" , "es_alwayz"};
		String prod11stmst_name[] = { 
				
			    "도매몰코드" ,
			    "공급사코드" ,
			    "상품코드" ,
			    "상품명" ,
			    "키워드" ,
			   	"상품이미지" ,
			   	"상품상세설명" ,
			   	"옵션" ,
			    "원가" ,
			    "가격정책\n0:자율판매,1:판매가 준수상품" ,
			    "가격준수가" ,
			    "배송정책\t\n0:기본배송,1:무료배송,2:착불배송,3:수량별 배송" ,
			    "배송비" ,
			    "반품배송비" ,
			    "묶음배송수량" ,
			    "반품정책\n0:반품불가,1:반품가능" ,
			    "상품구분\n0:새상품,1:중고상품" ,
			    "과세/면세\n0:과세,1:면세" ,
			    "원산지" ,
			    "" ,
			    "도매 카테고리코드" ,
			    "도매 카테고리 명칭" ,
			    "이셀러스카테고리코드" ,
			    "상품고시코드" ,
			    "상품고시항목1" ,
			    "상품고시항목2" ,
			    "상품고시항목3" ,
			    "상품고시항목4" ,
			    "상품고시항목5" ,
			    "상품고시항목6" ,
			    "상품고시항목7" ,
			    "상품고시항목8" ,
			    "상품고시항목9" ,
			    "상품고시항목10" ,
			    "상품고시항목11" ,
			    "상품고시항목12" ,
			    "상품고시항목13" ,
			    "상품고시항목14" ,
			    "상품고시항목15" ,
			    "상품고시항목16" ,
			    "상품고시항목17" ,
			    "상품고시항목18" ,
			    "상품고시항목19" ,
			    "상품고시항목20" ,
			    "상품고시항목21" ,
			    "상품고시항목22" ,
			     "판매상태" ,
			     "제조사" ,
			     "브랜드" ,
			     "등록일" ,
			     "수정일" ,
			    "성인상품여부\n0:전체이용가,1:성인전용상품" ,
			    "인증구분\n0:인증대상아님,1:인증대상,2:상세설명에 표기" ,
			    "인증선택" ,
			    "인증번호" ,
			    "상품개별공지" ,
			    "일반소비자 가격" ,
			    "상품입력옵션" ,
			    "해외직배송여부\n0:국내배송상품,1:해외직배송상품" ,
			    "등록일자" , "카테고리-쿠팡" ,
			    "카테고리-옥션1" ,
			    "카테고리-옥션2",
			    "카테고리-지마켓1",
			    "카테고리-지마켓2",
			    "카테고리-11번가",
			    "카테고리-바이즐",
			    "카테고리-스마트스토어",
			    "카테고리-위메프",
			    "카테고리-카카오",
			    "카테고리-티몬",
			    "카테고리-SSG",
			    "카테고리-롯데온",
			    "카테고리-멸치쇼핑",
			    "카테고리-토스쇼핑",
			    "카테고리-올웨이즈"};
		 
		    // One mapper is reused for every row. convertValue turns each DTO into a map of
		    // property name to value, which is read by the keys above.
		    ObjectMapper oMapper = new ObjectMapper();
		    
	    for(int j = 0; j < repeatCount; j++){

	        // list를 갈라내기
	        List<ProductItemDto> chunk = params.subList(j*20000,  Math.min((j+1) * 20000, totalSize));
	        
	        if ( j == 0) {
	        	newfile = fileSavePath;
			}else {
				// The first chunk uses the chosen path and later chunks get "_<j>" before ".xlsx".
				// For example, "a.xlsx" becomes "a_1.xlsx", then "a_2.xlsx".
				newfile = fileSavePath.replace(".xlsx","_" +j+  ".xlsx");
			}
	        
			XSSFWorkbook workbook 	= null;
			
			FileOutputStream fileOut = null;
			
			
			try {
				workbook = new XSSFWorkbook();
				
				Sheet prodmanager 		 = workbook.createSheet("상품관리");
				
				XSSFCellStyle cs_center  = workbook.createCellStyle();
				
				cs_center.setAlignment(HorizontalAlignment.CENTER);				// 가운데 정렬
				cs_center.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
				cs_center.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				cs_center.setWrapText(true);
				
				int rowIdx   = 0;
				
				// Row 0 stays empty and the header goes on row 1, so data starts on row 2.
				Row row = prodmanager.createRow(rowIdx+1);
				
				row.setHeightInPoints(100);
				
				Cell cell = null;
				
				for (int i = 0; i < prod11stmst_name.length; i++) {
					cell = row.createCell(i);
					
					cell.setCellValue(prod11stmst_name[i]);
					
					cell.setCellStyle(cs_center);
					
				    // Widths are in 1/256 of a character. Columns 3 to 7 (상품명, 키워드, 상품이미지, 상품상세설명,
				    // 옵션) get 8000 and the rest get 3000.
				    prodmanager.setColumnWidth(i, ( (i == 3) || (i == 4) ||  (i == 5) || (i == 6) || (i == 7)) ? 8000 : 3000);    //좀더 여유있게 수동컬럼 설정
				}
				
				// 데이터는 헤더 다음 행부터
				rowIdx = 2;
				
				for(ProductItemDto dto : chunk) {
					//새로운 로우 생성
					row = prodmanager.createRow(rowIdx);
	
					rowIdx++;
					
					Map<String, Object> map = oMapper.convertValue(dto, Map.class);
	
					for(int i = 0; i < prod11stmst.length; i++) {
						
						Object rawValue = map.get( prod11stmst[i] );
						
						// A missing or null property is written as an empty string, except
						// es_tossShopping and es_alwayz, which get a single space.
						String value = rawValue == null ? (prod11stmst[i].equals("es_tossShopping") || prod11stmst[i].equals("es_alwayz") ) ? " " : ""  : rawValue.toString();
						
						row.createCell(i).setCellValue( value );
					}
				}
						
				fileOut = new FileOutputStream(newfile);
				
				workbook.write(fileOut);
			
			}finally {
				// Only the stream is closed here. A failed chunk stops the loop and the exception
				// reaches fileSave, so later chunks are not written.
				if( fileOut != null  ) {
					try { fileOut.close();  } catch (IOException e) {e.printStackTrace(); }
				}
				
				workbook = null;
			}
	    }
		
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "상품수신 정보를 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		
		if( retVal ) {
			// Only the first file is opened, even when the data was split into several files.
			Desktop.getDesktop().edit( new File( fileSavePath ) );
		}
		
		return 0;
	}
	
	int sendFailCnt = 0;
	private Text text;
	private ToolBar toolBar;
	private ToolItem tltmNewItem;
	private ToolItem tb_ownerclan;
	private ToolItem cb_funnshop;
	private Combo combo;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_1;
}
