package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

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
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ProductUpdateManagement extends Composite {
	//====================================================================================
	//= 변수정의
	//====================================================================================
	public static String TITLE = "상품수정";

	//====================================================================================
	//= UI 객체 정의
	//====================================================================================
	private Combo cb_paing;
	GridTableViewer gridTableViewer;
	private ShopCombo scb_listall;
	Grid grid;

	Map<Integer, List<ProductItemDto>> totalList = null;
	

	/**
	 * Writes the items to one or more .xlsx files of at most 20,000 data rows each, then offers to
	 * open the first. For example, 45,001 items give ceil(2.25) = 3 files. An empty list writes no
	 * file but still shows the open dialog. The method always returns 0.
	 */
	private int printExpPickupList(String fileSavePath, List<ProductItemDto> params) throws Exception {
		final int maxRowSize = 20000;
		int totalSize = params.size();
        // The double division keeps the remainder so that a partial last chunk still gets its own
        // file.
        int repeatCount = (int) Math.ceil(totalSize / (double) maxRowSize);
        
        String[] prod11stmst = new String[] { "NO.", "상품코드", "상품명", "키워드", "이미지1", "이미지2", "이미지3", "이미지4", "이미지5", "상세페이지", "옵션",
				"엠링크카테고리", "카테고리-옥션1", "카테고리-옥션2", "카테고리-지마켓1", "카테고리-지마켓2", "카테고리-11번가", "카테고리-바이즌", "카테고리-스토아팜", "카테고리-쿠팡",
				"카테고리-위메프", "카테고리-카카오스토어", "카테고리-티몬", "카테고리-SSG닷컴", "카테고리-롯데온", "카테고리-멸치쇼핑", "카테고리-토스쇼핑", "카테고리-올웨이즈", "배송비", "반품배송비" };
        
        for (int j = 0; j < repeatCount; j++) {
	        //파라미터를 탐색해서 2만개 단위로 자른다.
	        List<ProductItemDto> chunk = params.subList(j * maxRowSize, Math.min((j + 1) * maxRowSize, totalSize));
	        
	        // The first chunk uses fileSavePath as given. Later chunks insert "_j" before the
	        // extension, so "a.xlsx" becomes "a_1.xlsx", "a_2.xlsx". If the path has no ".xlsx",
	        // replace changes nothing and every chunk writes to the same path.
	        String newfile = "";
			if (j == 0) {
				newfile = fileSavePath;
			} else {
				newfile = fileSavePath.replace(".xlsx", new StringBuilder("_").append(j).append(".xlsx").toString());
			}
			
			XSSFWorkbook workbook = null;
			FileOutputStream fileOut = null;
			try {
				workbook = new XSSFWorkbook();
				Sheet prodmanager = workbook.createSheet("상품관리");
	
				XSSFColor color_fail = new XSSFColor();
				color_fail.setIndexed(IndexedColors.RED.getIndex());
	
				XSSFColor color_pass = new XSSFColor();
				color_pass.setIndexed(IndexedColors.BLUE.getIndex());
	
				XSSFColor color_normal = new XSSFColor();
				color_normal.setIndexed(IndexedColors.WHITE.getIndex());
	
				XSSFCellStyle cs_left = workbook.createCellStyle();
				cs_left.setAlignment((short) 1);
				cs_left.setFillForegroundColor(color_normal);
				cs_left.setFillPattern((short) 1);
	
				XSSFCellStyle cs_right = workbook.createCellStyle();
				cs_right.setAlignment((short) 3);
				cs_right.setFillForegroundColor(color_normal);
				cs_right.setFillPattern((short) 1);
	
				XSSFCellStyle cs_center = workbook.createCellStyle();
				cs_center.setAlignment((short) 2);
				cs_center.setFillForegroundColor(color_normal);
				cs_center.setFillPattern((short) 1);
	
				// 헤더 생성
				Row row_head = prodmanager.createRow(0);
	
	
				// Header position i must match the branch for index i in the data loop below.
				// Widths are in 1/256 of a character, so 8000 is about 31 characters.
				for (int i = 0; i < prod11stmst.length; i++) {
					Cell cell = row_head.createCell(i);
					cell.setCellValue(prod11stmst[i]);
	
					if (i == 0)
						prodmanager.setColumnWidth(i, (int) (1000));
					else if (i == 2 || i == 3 || i == 4 || i== 9)
						prodmanager.setColumnWidth(i, (int) (8000));
					else
						prodmanager.setColumnWidth(i, (int) (3000));
				}
	
				int rowIdx = 1;
				// The NO. column restarts at 1 in every chunk file because rowq is reset here.
				int rowq = 1;
				
				for (ProductItemDto dto : chunk) {
					Row row = prodmanager.createRow(rowIdx++);
					Cell cell = null;
					for (int i = 0; i < prod11stmst.length; i++) {
						if (i == 0) {
							cell = row.createCell(0);
							cell.setCellValue(String.valueOf(rowq++));
						} else if (i == 1) {
							cell = row.createCell(i);
							String value = dto.getIcode();
							cell.setCellValue(value);
						} else if (i == 2) {
							cell = row.createCell(i);
							String value = dto.getIname();
							cell.setCellValue(value);
						} else if (i == 3) {
							cell = row.createCell(i);
							String value = dto.getKeyword();
							cell.setCellValue(value);
						} else if (i == 4) {
							cell = row.createCell(i);
							// getImg() must hold at least five entries, or the row throws
							// ArrayIndexOutOfBoundsException and that file is not written.
							String value = dto.getImg()[0];
							cell.setCellValue(value);
						} else if (i == 5) {
							cell = row.createCell(i);
							String value = dto.getImg()[1];
							cell.setCellValue(value);
						} else if (i == 6) {
							cell = row.createCell(i);
							String value = dto.getImg()[2];
							cell.setCellValue(value);
						} else if (i == 7) {
							cell = row.createCell(i);
							String value = dto.getImg()[3];
							cell.setCellValue(value);
						} else if (i == 8) {
							cell = row.createCell(i);
							String value = dto.getImg()[4];
							cell.setCellValue(value);
						} else if (i == 9) {
							cell = row.createCell(i);
							String value = dto.getContent();
							cell.setCellValue(value);
						} else if (i == 10) {
							cell = row.createCell(i);
							String value = dto.getSelect_option();
							cell.setCellValue(value);
						} else if (i == 11) {
							cell = row.createCell(i);
							String value = dto.getCid();
							cell.setCellValue(value);
						} else if (i == 12) {
							cell = row.createCell(i);
							String value = dto.getEs_auction();
							cell.setCellValue(value);
						} else if (i == 13) {
							cell = row.createCell(i);
							String value = dto.getEsm_auction();
							cell.setCellValue(value);
						} else if (i == 14) {
							cell = row.createCell(i);
							String value = dto.getEs_gmarket();
							cell.setCellValue(value);
						} else if (i == 15) {
							cell = row.createCell(i);
							String value = dto.getEsm_gmarket();
							cell.setCellValue(value);
						} else if (i == 16) {
							cell = row.createCell(i);
							String value = dto.getEs_11st();
							cell.setCellValue(value);
						} else if (i == 17) {
							cell = row.createCell(i);
							String value = dto.getEs_interpark();
							cell.setCellValue(value);
						} else if (i == 18) {
							cell = row.createCell(i);
							String value = dto.getEs_storefarm();
							cell.setCellValue(value);
						} else if (i == 19) {
							cell = row.createCell(i);
							String value = dto.getEs_coupang();
							cell.setCellValue(value);
						} else if (i == 20) {
							cell = row.createCell(i);
							String value = dto.getEs_wemarket();
							cell.setCellValue(value);
						} else if (i == 21) {
							cell = row.createCell(i);
							String value = dto.getEs_kakao();
							cell.setCellValue(value);
						} else if (i == 22) {
							cell = row.createCell(i);
							String value = dto.getEs_tmon();
							cell.setCellValue(value);
						} else if (i == 23) {
							cell = row.createCell(i);
							String value = dto.getEs_ssg();
							cell.setCellValue(value);
						} else if (i == 24) {
							cell = row.createCell(i);
							String value = dto.getEs_lotteon();
							cell.setCellValue(value);
						} else if (i == 25) {
							cell = row.createCell(i);
							String value = dto.getEs_melchi();
							cell.setCellValue(value);
						} else if (i == 26) {
							cell = row.createCell(i);
							String value = dto.getEs_tossShopping();
							cell.setCellValue(value);
						} else if (i == 27) {
							cell = row.createCell(i);
							String value = dto.getEs_alwayz();
							cell.setCellValue(value);
						} else if (i == 28) {
							cell = row.createCell(i);
							String value = dto.getDelivery_amount();
							cell.setCellValue(value);
						} else if (i == 29) {
							cell = row.createCell(i);
							String value = dto.getR_delivery_amount();
							cell.setCellValue(value);
						}
					} //for
				}
	
				// excel file write
				fileOut = new FileOutputStream(newfile);
				workbook.write(fileOut);
			} finally {
				// Only the stream is closed here. An exception from any chunk stops the remaining
				// chunks, and files already written stay on disk.
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				workbook = null;
			}
        }
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "상품정보를 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		// Only the first file is opened, even when the list was split.
		if (retVal == true)
			Desktop.getDesktop().edit(new File(fileSavePath));

		return 0;
	}
	
	/**
	 * Every selected GridItem must carry a ProductItemDto as its data, or the cast throws
	 * ClassCastException.
	 */
	private List<String> getGridIdSelectionList() {
		GridItem[] gridItem = gridTableViewer.getGrid().getSelection();
		
		List<String> items = Arrays.stream(gridItem)
		.map( d -> (ProductItemDto) d.getData() )
		.map( d -> d.getIcode() )
		.collect(Collectors.toList());
		
		return items;
	}
	private List<String> getCurrentPageGridIdList() {
		GridItem[] gridItem = gridTableViewer.getGrid().getItems();
		
		List<String> items = Arrays.stream(gridItem)
		.map( d -> (ProductItemDto) d.getData() )
		.map( d -> d.getIcode() )
		.collect(Collectors.toList());
		
		return items;
	}

	/**
	 * Builds the update list from the list-scope combo: "S" for selected, "A" for all pages, "P"
	 * for the current page. The update only runs for login type 2, and any other type returns with
	 * no message.
	 */
	protected void save() {
		try {
			List<ProductItemDto> params = new ArrayList<>();
			YDMAStringUtil.Print();
			if (scb_listall.getSelectionValue().equals("S")) {
				// 선택에 대한 결과를 취합 한다.
				List<ProductItemDto> checkedItems = new ArrayList<>();
				// Checked boxes on any page take precedence over the grid selection. The grid
				// selection is used only when no box is checked.
				for (Integer integer : totalList.keySet()) {
					int key = integer;
					totalList.get(key).stream().filter(ProductItemDto::isSelect_checkBox).forEach(checkedItems::add);
				}
				if (!checkedItems.isEmpty()) {
					params.addAll(checkedItems);
				} else {
					int[] selectedRowNoMst = grid.getSelectionIndices();
					if (selectedRowNoMst.length == 0) {
						MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다. 다시 확인 부탁드립니다.");
						return;
					}
					//   선택 상품정보 취합
					List<String> idList = getGridIdSelectionList();
					for (String prodSeq : idList) {
						// cb_paing must hold an integer page key present in totalList. With
						// duplicate codes, only the first matching item on the page is added.
						totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(p -> p.getIcode().equals(prodSeq)).findFirst().ifPresent(item -> params.add(item));
					}
					 
				}
			} else if (scb_listall.getSelectionValue().equals("A")) {
			  // 총 해당 레코드 상품만 리스트로 만든다. 
			  for (Integer integer : totalList.keySet()) {
				int key = integer;
				
				params.addAll(totalList.get(key));
				
				// Selecting every row here makes the removal after a successful update clear the
				// whole visible page.
				grid.selectAll();
			  }
			} else if (scb_listall.getSelectionValue().equals("P")) {
				int currentPage = Integer.parseInt(cb_paing.getText());
				params.addAll(totalList.get(currentPage));
			}

			// The selection is read after the branches, so for "A" it covers every row and for "P"
			// only what the user had selected.
			int[] selectedRowNoMst = grid.getSelectionIndices();
			if (YDMASessonUtil.getLoginType() == 2) {
				
				if (DomesinShopDao.get().excelUpdateOrdInfo(params) == true) {

					MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 수정했습니다.");
					// list 에서 삭제
					grid.remove(selectedRowNoMst);
					grid.refreshData();
				} else {
					MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 수정하지 못했습니다.");
				}
			}
		}catch(Exception e) {
			// Parse errors, a null totalList and failures from the update all end here, with the
			// exception text appended to the message.
			MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 수정하지 못했습니다."+e);
		}
	}

	
}
