package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite  {
	
	
	final boolean[] isOn = new boolean[] { true};
	protected boolean flag = true;
	
	
	public static String TITLE_MST = "상품관리";
	

	private List<ShopProductDto> parents_original = null;
	private Tree tree;
	private TreeViewer gridTableViewer;
	private GridTableViewer gridTableViewer_bottom;
	private GridTableViewer gridTableViewer_top;
	private Combo cb_listall_top;
	private ShopCombo scb_searchstats;
	private Text txt_search;
	private int allcount = 0;
	private int checkcount = 0;
	String cmdID = "A";
	private Combo cb_listall_bottom;
	private ShopCombo scb_domemall;
	private TabFolder tabFolder_top;
	private Text txt_datafrom;
	private Text txt_datato;
	private TabFolder tabFolder_bottom;
	private Tree tree_1;
	private Tree tree_2;
	
	/**
	 * 엑셀출력
	 */
	protected void saveAsExcel() {
		
		List<ShopProductDto> list = new ArrayList<>();
		
		String dome = scb_domemall.getSelectionValue();
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		String prodFrom = "";
		String prodTo = "";
		
		// The range applies only when both fields are filled. The end day gets 23:59:59, so a
		// range from D to D covers all of day D.
		if(txt_datafrom.getText().trim().length()>0&&txt_datato.getText().trim().length()>0) {
			prodFrom = new StringBuilder()
			.append(txt_datafrom.getText()).append(" 00:00:00")
			.toString();

			prodTo = new StringBuilder()
			.append(txt_datato.getText())
			.append(" 23:59:59")
			.toString();	
		}
		
		
		
		String folder = "";
		String categ  = "";
		// isOn[0] true means folder and category come from the selections in tree_1 and tree_2.
		// Otherwise both are passed as "None".
		boolean isProductCountVisible = !isOn[0];
		if(isProductCountVisible) {
			folder = "None";
			categ  = "None";
		} else {
			folder = getSelectedTreeValue(tree_1);
			categ  = normalizeCategory(getSelectedTreeValue(tree_2));
		}

		int status_top = TabManagerList.get().getStatus_top(tabFolder_top);
		
		// Needs at least one selected item in tree. Column 2 holds the shop code and column 3 a
		// numeric shop sequence.
		String shopCd = tree.getSelection()[0].getText(2);
		String shopSeq = tree.getSelection()[0].getText(3);
		
		
		// "U" exports from the top or bottom grid, chosen by checkcount 1 or 2. Any other
		// checkcount leaves the list empty, which the size check below turns into a message.
		if(cmdID.equals("U")) {
			if(checkcount==1) {
				GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
				
				// Index 2 exports every matching row from the database, index 1 the grid's current
				// input, anything else only the selected rows.
				if(cb_listall_top.getSelectionIndex() == 2) {
					
					
					try {
						
						// Local count that shadows the field of the same name. The field is left
						// unchanged.
						int allcount = ShopProductDao.get().getShopProductListForShoppingMallCount(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, status_top,shopCd,Integer.parseInt(shopSeq));
						if (allcount == 0) {
							MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
							return;
						}
						
						boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
								.append("검색 조건에 해당되는 ")
								.append(allcount)
								.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
								 .toString());
						if(!flag) return;
						
						// Pages are numbered from 1, 5000 rows each: allcount 12,000 gives
						// 12000/5000+1 = 3 requests. At exactly 10,000 a third page is still
						// requested.
						for(int i=1;i<=(allcount/5000)+1;i++) {
							list.addAll(ShopProductDao.get().getShopProductListForShoppingMallExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i, status_top,shopCd,Integer.parseInt(shopSeq)));
							
						}
						
					} catch (Exception e2) {
						
					}
					
				}else if(cb_listall_top.getSelectionIndex() == 1) {
					// The grid's input list itself becomes the export list, not a copy.
					list = (List<ShopProductDto>) gridTableViewer_top.getInput();	
				}else if (gridItem_top.length > 0) {
					
					
					int[] topsize = gridTableViewer_top.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_top.getInput();
					
					for(int i=0; i<topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
					
				}
			}else if(checkcount==2) {
				GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
				
				if(cb_listall_bottom.getSelectionIndex() == 2) {
					
					try {
						int allcount = 0;
						int status_bottom = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
						Map<String, String> tabCounts = ShopProductDao.get()
								.getShopProductTabCount(
										dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo
										,shopCd,shopSeq
								);
						// Tab counts are keyed by the status number as a decimal string, e.g.
						// status 3 reads key "3".
						allcount = YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(Integer.toString(status_bottom))));
						
						if (allcount == 0) {
							MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
							return;
						}
						
						boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
								.append("검색 조건에 해당하는 ")
								.append(allcount)
								.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
								 .toString());
						if(!flag) return;
						
						for(int i=1;i<=(allcount/5000)+1;i++) {
							list.addAll(ShopProductDao.get().getShopProductInfoListForAllExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i,shopCd,shopSeq,status_bottom));
						}
						
					} catch (Exception e2) {
						
					}
					
				}else if(cb_listall_bottom.getSelectionIndex() == 1) {
					list = (List<ShopProductDto>) gridTableViewer_bottom.getInput();	
				}else if (gridItem_bottom.length > 0) {
					
					
					int[] topsize = gridTableViewer_bottom.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_bottom.getInput();
					
					for(int i=0; i<topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
					
				}
			}
			
		}else {
			if(cb_listall_top.getSelectionIndex() == 2) {
				
				try {
					int allcount = 0;
					Map<String, String> tabCounts = ShopProductDao.get()
							.getShopProductTabAllCount(
									dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo
							);
					allcount = YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(Integer.toString(status_top))));
					
					if (allcount == 0) {
						MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
						return;
					}
					
					boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
							.append("검색 조건에 해당하는 ")
							.append(allcount)
							.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
							 .toString());
					if(!flag) return;
					
					for(int i=1;i<=(allcount/5000)+1;i++) {
						list.addAll(ShopProductDao.get().getShopProductListForAllExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i,status_top));	
					}
					
				} catch (Exception e2) {
					
				}
				
			}else if(cb_listall_top.getSelectionIndex() == 1) {
				
				// The tree viewer's input is one root DTO, and its children are the listed rows.
				ShopProductDto treeDto = (ShopProductDto)gridTableViewer.getInput();
				list = treeDto.getChild();
				
			} else {
				
				TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
				
				if (gridItem.length == 0) {
					MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택해 주시기 바랍니다.");
					return;
				}
				
				list = Arrays.stream(gridItem)
						 .map(d -> (ShopProductDto)d.getData())
						 .collect(Collectors.toList());
			}
		}
		
		
		// Every branch that gathered nothing stops here, before any file dialog opens.
		if (list.size() == 0) {
			MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택해 주시기 바랍니다.");
			return;
		}
		
		
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();
		// A null path means the dialog was cancelled.
		if (fileSavePath == null) return;
		
		
		
		try {
			printExpPickupList(fileSavePath, list);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE_MST, e.getMessage());
		}
		
		
	}
	
	
	
	/**
	 * 상품 목록을 50,000건씩 나누어 xlsx 파일로 저장
	 */
	private int printExpPickupList(String fileSavePath, List<ShopProductDto> list) throws Exception {
		String newfile = fileSavePath;
		
		String[] prod11stmst = new String[]{"NO.","쇼핑몰상품코드","자체상품코드","쇼핑몰코드-ID","상품명","상품분류","상품구분","매입처","옵션제목1","옵션제목2","모델명","원산지","제조사","브랜드명","상품상태","배송비구분","배송비","총단품(옵션)수","단품(옵션)수_판매","총재고수량","판매가","원가","이익율","등록일시","수정일시"};
		
		int chunkSize = 50000;
		List<List<ShopProductDto>> result = new ArrayList<List<ShopProductDto>>();
		
		int size = list.size();
		for( int i = 0; i < size; i += chunkSize) {
		    // Each slice is copied, so the chunks no longer depend on the list the caller passed
		    // in.
		    result.add(new ArrayList(list.subList(i, Math.min(i + chunkSize, size))));
		}
		
		// 120,000 rows give ceil(2.4) = 3 files of 50,000, 50,000 and 20,000 rows, matching the
		// 50,000 per file named in the confirmation dialogs.
		int repeatCount = (int)Math.ceil((double)size / chunkSize);
		
		// A fresh workbook is built and written for each chunk, and each one has its own header
		// row.
		for(int j=0; j<repeatCount; j++) {
			
			
			XSSFWorkbook workbook = new XSSFWorkbook();
			
			XSSFColor color_fail = new XSSFColor();
			color_fail.setIndexed(IndexedColors.RED.getIndex());
			
			XSSFColor color_pass = new XSSFColor();
			color_pass.setIndexed(IndexedColors.BLUE.getIndex());
			
			XSSFColor color_normal = new XSSFColor();
			color_normal.setIndexed(IndexedColors.WHITE.getIndex());
			
			XSSFCellStyle cs_left = workbook.createCellStyle();
			cs_left.setAlignment(CellStyle.ALIGN_LEFT);
			cs_left.setFillForegroundColor(color_normal);
			cs_left.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			XSSFCellStyle cs_right = workbook.createCellStyle();
			cs_right.setAlignment(CellStyle.ALIGN_RIGHT);
			cs_right.setFillForegroundColor(color_normal);
			cs_right.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			XSSFCellStyle cs_center = workbook.createCellStyle();
			cs_center.setAlignment(CellStyle.ALIGN_CENTER);
			cs_center.setFillForegroundColor(color_normal);
			cs_center.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			
			Sheet prodmanager = workbook.createSheet("상품관리");
			
			// -1 is returned only when no sheet could be created. Otherwise the method returns 0
			// after all files are written.
			if(prodmanager == null) return -1;
			
			// 첫번째 Row 
			Row row_head = prodmanager.createRow(0);
			
			
			
			
			// 상품 Head
			for (int i = 0; i < prod11stmst.length; i++) {
				
				Cell cell = row_head.createCell(i);		
				cell.setCellValue(prod11stmst[i]);
				
				
				// POI widths are in 1/256 of a character, so 8000 is about 31 characters and 3000
				// about 12.
				if(i == 4 || i == 5 || i == 12) {
					prodmanager.setColumnWidth(i, 8000);
				}else if(i == 0 || i == 1  || i == 3 || i == 6 || i ==7 || i == 8 || i == 9 || i == 14 || i == 15 || i ==16 || i == 20 || i == 21 || i == 22) {
					prodmanager.setColumnWidth(i, 3000);
				} else {
					prodmanager.setColumnWidth(i, 5000);
				}
			}
			
			// 상품 Content
			int rowIdx = 1;
			
			
			for (ShopProductDto dto : result.get(j)) {
				
				Row row = prodmanager.createRow(rowIdx);
				Cell cell = null;
				
	 			for(int i=0; i<prod11stmst.length; i++) {
					String value = "";
					if(i == 0) {
						cell = row.createCell(i);		
						value = dto.getRowno();	
						cell.setCellValue(value);
					} else if(i == 1) {
						cell = row.createCell(i);		
						value = dto.getShopprodno();	
						cell.setCellValue(value);
					} else if(i == 2) {
						cell = row.createCell(i);		
						value = dto.getCompayny_goods_cd();	  
						cell.setCellValue(value);
					} else if(i == 3) {
						cell = row.createCell(i);		
						// Shop code "0" leaves the column blank. Otherwise it is written as
						// "code-userid".
						value = dto.getShopcd().equals("0") ?  "" : new StringBuilder().append(dto.getShopcd()).append("-").append(dto.getShopuserid()).toString();
						cell.setCellValue(value);
					} else if(i == 4) {
						cell = row.createCell(i);		
						value = dto.getGoods_nm();	
						cell.setCellValue(value);
					} else if(i == 5) {
						cell = row.createCell(i);		
						// The four class codes are joined with ">", giving "c1>c2>c3>c4".
						value = new StringBuilder().append(dto.getClass_cd1()).append(">").append(dto.getClass_cd2()).append(">").append(dto.getClass_cd3()).append(">").append(dto.getClass_cd4()).toString();	
						cell.setCellValue(value);
					} else if(i == 6) {
						cell = row.createCell(i);		
						value = dto.getGoods_gubun();	
						cell.setCellValue(value);
					} else if(i == 7) {
						cell = row.createCell(i);		
						value = dto.getPartner_id();	
						cell.setCellValue(value);
					} else if(i == 8) {
						cell = row.createCell(i);		
						value = dto.getChar_1_nm();	
						cell.setCellValue(value);
					} else if(i == 9) {
						cell = row.createCell(i);		
						value = dto.getChar_2_nm();	
						cell.setCellValue(value);
					} else if(i == 10) {
						cell = row.createCell(i);		
						value = dto.getModel_nm();	
						cell.setCellValue(value);
					} else if(i == 11) {
						cell = row.createCell(i);		
						value = dto.getOrigin();	
						cell.setCellValue(value);
					} else if(i == 12) {
						cell = row.createCell(i);		
						value = dto.getMaker();	
						cell.setCellValue(value);
					} else if(i == 13) {
						cell = row.createCell(i);		
						value = dto.getBrand_nm();	
						cell.setCellValue(value);
					} else if(i == 14) {
						cell = row.createCell(i);		
						value = dto.getStatus();	
						cell.setCellValue(value);
					} else if(i == 15) {
						cell = row.createCell(i);		
						value = dto.getDelv_type();	
						cell.setCellValue(value);
					} else if(i == 16) {
						cell = row.createCell(i);		
						value = dto.getDelv_cost();	
						cell.setCellValue(value);
					} else if(i == 17) {
						cell = row.createCell(i);		
						// Columns 17 to 19 are always written as empty strings.
						value = "";	
						cell.setCellValue(value);
					} else if(i == 18) {
						cell = row.createCell(i);		
						value = "";	
						cell.setCellValue(value);
					} else if(i == 19) {
						cell = row.createCell(i);		
						value = "";	
						cell.setCellValue(value);
					} else if(i == 20) {
						cell = row.createCell(i);		
						value = dto.getGoods_price();	
						cell.setCellValue(value);
					} else if(i == 21) {
						cell = row.createCell(i);		
						value = dto.getGoods_cost();	
						cell.setCellValue(value);
					} else if(i == 22) {
						cell = row.createCell(i);		
						// Margin percent from integer price and cost: price 10000, cost 7000 gives
						// (3000/10000)*100 = 30, written as "30.00%" plus a line separator from
						// %n. Both values must parse as int, and a price of 0 gives a non-finite
						// double rather than an exception.
						double price = Integer.parseInt(dto.getGoods_price());
						double cost = Integer.parseInt(dto.getGoods_cost());	
						float f=(float) (((price-cost)/price)*100);
						value = String.format("%.2f%%%n", f);
						cell.setCellValue(value);
					} else if(i == 23) {
						cell = row.createCell(i);		
						value = dto.getInsertdt();	
						cell.setCellValue(value);
					} else if(i == 24) {
						cell = row.createCell(i);		
						value = dto.getModifydt();	
						cell.setCellValue(value);
					}
				}
				rowIdx++;
			}
			
			if(j != 0) {
				// Only the second and later files get a suffix before the first ".xlsx":
				// "out.xlsx" stays for chunk 0, then "out_1.xlsx", "out_2.xlsx". The chosen path
				// must contain ".xlsx".
				newfile = fileSavePath.substring(0,fileSavePath.indexOf(".xlsx")) + "_" + j + ".xlsx";
				
			}
			
			FileOutputStream fileOut = new FileOutputStream(newfile);
			workbook.write(fileOut);
			fileOut.close();
		
			
		}
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE_MST, "상품을 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		// Opens only the first file, even when several chunks were written.
		if (retVal) Desktop.getDesktop().edit(new File(fileSavePath));
		
		return 0;
	}
	
	/**
	 * 체크된 상품Id 목록(그리드)
	 */
	private List<String> getGridIdSelectionList() {
		// Returns the prodseq of each selected tree item, in selection order.
		TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
		
		List<String> items =
			Arrays.stream(gridItem)
			 .map(d -> (ShopProductDto)d.getData())
			 .map(d -> d.getProdseq())
			 .collect(Collectors.toList());
		
		return items;		
	}
	
	/**
	 * 선택된 상품 목록(그리드)
	 */
	private List<ShopProductDto> getSelectionList() throws Exception {
		List<ShopProductDto> list = new ArrayList<>();
		List<ShopProductDto> items = new ArrayList<>();
		
		// Outside "U", a selected parent is replaced by its children, so a parent with three
		// children adds those three and not itself. Items without children are added as they are.
		if(!cmdID.equals("U")) {
			TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
			
			items =
					Arrays.stream(gridItem)
					 .map(d -> (ShopProductDto)d.getData())
					 .collect(Collectors.toList());
			
			for (ShopProductDto d : items) {
				if (d.child.size() > 0) {
					for (ShopProductDto c : d.child) {
						list.add(c);
					}
				} else {
					list.add(d);
				}
			}
		}else {
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			
			if (gridItem_top.length > 0&&checkcount==1) {
				
				
				TabManagerList.get().getStatus_top(tabFolder_top);
				
				
				int[] topsize = gridTableViewer_top.getGrid().getSelectionIndices();
				List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_top.getInput();
				
				// Selection indices are used as positions in the viewer input list, so grid row
				// order must match that list's order.
				for(int i=0; i<topsize.length; i++) {
					items.add(toplist.get(topsize[i]));
				}
				
				
			}else if (gridItem_bottom.length > 0&&checkcount==2) {
				int[] topsize = gridTableViewer_bottom.getGrid().getSelectionIndices();
				List<ShopProductDto> topbottom = (List<ShopProductDto>) gridTableViewer_bottom.getInput();
				TabManagerList.get().getStatus_bottom(tabFolder_bottom);
				
				for(int i=0; i<topsize.length; i++) {
					items.add(topbottom.get(topsize[i]));
				}
				
				
				
			}
			
			// Only in "U" mode are the collected items passed through getCategorysShopCidSetting
			// with parents_original. Its result replaces items.
			items = MLinkCommon.get().getCategorysShopCidSetting(parents_original,items);
			
			list.addAll(items);
			
		}
		
		
		return list;
	}
	
	
}
