package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.OrderStatus;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.SchSearchOptionDTO;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class Product11stManager extends Composite {

	/**
	 * One direction switch is shared by every column and toggled on each click. The first sort is
	 * ascending, and the next sort on any column is descending.
	 */
	protected boolean flag = true;
	
	private Text txt_search;
	private Text txt_datafrom;
	private Text txt_datato;
	private Tree tree;
	private ShopCombo scb_searchstats;  // 검색구분
	private TabFolder tabFolder_bottom;
	private ShopCombo scb_domemall;
	private Tree tree_1;
	private Tree tree_2;

    /**
     * Maps each grid column index to its cell text and colours. Indexes with no case, such as 8,
     * show "".
     */
    class ProdMstLableProvider extends ColumnLabelProvider implements ITableLabelProvider, ITableColorProvider {
    	
		@Override
		public String getColumnText(Object element, int columnIndex) {
			
			ShopProductDto dto = (ShopProductDto)element;
			String value = "";
			
			switch(columnIndex) {
				case 0 : value = dto.getRowno();					break;
				case 1 : 
					// New or unsent rows ("" or "-1") show their status name. All others show the
					// PRODUCT_SEND code name, or "" when no code matches.
					if (dto.getSendstats().equals("-1") || dto.getSendstats().equals("")) {
						value = dto.getStatus_nm();}
					else {
						value = ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p -> p.getCode().equals(dto.getSendstats())).map(p -> p.getName()).findAny().orElse("");
					}
					break;
				case 2 : value = dto.getShopuserid();				break;
				case 3 : value = CommonCode.get().getShoppingMallDetailDtos().stream().filter(p -> p.getShopcd().equals(dto.getShopcd())).map(p -> p.getShopnm()).findAny().orElse("");		break;
				case 4 : value = dto.getClass_nm1();				break;
				case 5 : value = dto.getGoods_nm();					break;
				case 6 : value = dto.getCompayny_goods_cd();		break;
				case 7 : value = dto.getShopprodno();				break;
				case 9:		value = "KRW";							break;
				case 10:	value = dto.getGoods_price();			break;
				case 11:	value = dto.getDescrition();			break;
				case 12:	value = String.format("%s\n%s", dto.getChar_1_nm(), dto.getChar_2_nm());		break;
				// When there is no modify date, the insert date is shown instead.
				case 13:	value = (dto.getModifydt().equals("")) ? dto.getInsertdt() : dto.getModifydt();				break;
				case 14:	value = dto.getSaleenddt();				break;
				case 15:
					if (dto.getSendstats().equals("8000")) {
						try {
							// Any exception leaves the cell "". The name is looked up only for
							// sendstats 8000.
							value = ShopProductDao.get().addinforname(dto).equals("") ? "" : ShopProductDao.get().addinforname(dto);
						} catch (Exception e) { e.printStackTrace();}
					}
					break;
				case 16:
					// "A=B" gives "A" here and "B" in column 17. An empty string splits to [""],
					// so both columns show "".
					List<String> delv = Arrays.asList(dto.getPack_code_str().split("="));
					if(delv.size() > 0) {value = delv.get(0);} else {value="";}
					break;
				case 17:
					List<String> delv1 = Arrays.asList(dto.getPack_code_str().split("="));
					if(delv1.size() > 1) {value = delv1.get(1);} else {value="";}
					// falls through
				case 18:
					// Columns 18 to 22 show action labels only for the listed statuses, so other
					// rows get blank cells there.
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "수정";}
					break;
				case 19:
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "매칭";}
					break;
				case 20: 
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "보기";}
					if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "보기";}
					break;
				case 21: 
					if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "퀵수정";}
					break;
				case 22: if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "부가정보";}
					break;
				case 23:	value = dto.getShopmodifycontent();		break;
			}
		
			return value;
		}
		
		@Override
		public Color getBackground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto)element;
			// Only the status column is coloured, using the colour for sendstats. Every other
			// column keeps the default.
			switch(columnIndex) {
				case 1: 
					bgColor = OrderStatus.getInstance().findProductColor(dto.getSendstats());
					break;
			}
			
			return bgColor;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto)element;
			
			// Status 1, 2 or 3 turns the text red in every column.
			if(dto.getStatus().equals("1")	|| dto.getStatus().equals("2")	|| dto.getStatus().equals("3")) 
			{ bgColor =SWTResourceManager.getColor(SWT.COLOR_RED);  }
			
			return bgColor;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image img = null;
			
			return img;
		}
	}
	
	/**
	 * The input is a ShopProductDto whose children are the top-level rows. getChildren reuses
	 * getElements, so each row's children come from getChild() too.
	 */
	private class ProdMstContentProvider implements ITreeContentProvider {
		@Override
		public void dispose() {}
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		@Override
		public Object[] getElements(Object inputElement) {
			return ((ShopProductDto)inputElement).getChild().toArray();
		}
		@Override
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}
		@Override
		public Object getParent(Object element) {
			if(element == null) return null;
			return ((ShopProductDto)element).getParent();
		}
		@Override
		public boolean hasChildren(Object element) {
			if (((ShopProductDto)element).getChild().size() > 0) return true;
			return false;
		}
	}
	/**
	 * Rows are reordered by replacing the viewer input with a newly sorted list. An unknown header
	 * does nothing and leaves flag as it is.
	 */
	private void headerClickSort(String headerName, GridTableViewer x) {
		switch(headerName) {
			case "No.": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getRowno()) - Integer.parseInt(h2.getRowno());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getRowno()) - Integer.parseInt(h1.getRowno());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "카테고리": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGmcategnm)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGmcategnm).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "쇼핑몰코드": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getShopprodno)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getShopprodno).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "상품코드":
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getCompayny_goods_cd)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getCompayny_goods_cd).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "상품명": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGoods_nm)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGoods_nm).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "판매가": 
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getMarket_price()) - Integer.parseInt(h2.getMarket_price());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getMarket_price()) - Integer.parseInt(h1.getMarket_price());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "배송비": 
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getDelv_cost()) - Integer.parseInt(h2.getDelv_cost());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getDelv_cost()) - Integer.parseInt(h1.getDelv_cost());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "원가":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getGoods_cost()) - Integer.parseInt(h2.getGoods_cost());
						}						
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getGoods_cost()) - Integer.parseInt(h1.getGoods_cost());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "판매량":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							// An empty value sorts as 0 here. In the other numeric columns every
							// value must parse as an int, or parseInt throws
							// NumberFormatException.
							return Integer.parseInt(h1.getDescrition().equals("") ? "0" : h1.getDescrition()) - Integer.parseInt(h2.getDescrition().equals("") ? "0" : h2.getDescrition());
						}						
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getDescrition().equals("") ? "0" : h2.getDescrition()) - Integer.parseInt(h1.getDescrition().equals("") ? "0" : h1.getDescrition());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "부가정보명":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getSeq)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getSeq).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
		}
		
	}	

	// 상품정보 옵션 검색 dialog오픈
	private void btn_searchOption_selectionEvent() {
		
		String searchgubun = scb_searchstats.getSelectionValue();  // 검색구분값
		String searchtxt = txt_search.getText();
		
		// Text area에 엔터로 입력한 경우 매칭할 검색 대상 콤마로 연결
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
			// Only CRLF line breaks are joined, so "A\r\nB" becomes "A,B" while a lone "\n" is
			// kept. The field is rewritten so the user sees the comma list that will be searched.
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}
		
		String prodFrom = "", prodTo = "";
		
		// 등록일(전송일)검색  OPTION(YYYY-MM-DD 00:00:00)
		if(txt_datafrom.getText().trim().length() > 0
		&& txt_datato.getText().trim().length() > 0 ) {
			// Both dates are needed. The range is widened to cover both whole days inclusively,
			// otherwise both bounds stay "".
			prodFrom = txt_datafrom.getText() + " 00:00:00";
			prodTo = txt_datato.getText() + " 23:59:59";
		}
		
		// top쇼핑몰 선택부분(Shop code, Shop seq)
		TreeItem [] item = tree.getSelection();
		String shopCd = "", shopSeq = "";
		if(item.length > 0) {
			// Columns 2 and 3 of the selected shop row hold the shop code and sequence. Only the
			// first selected row is used.
			shopCd = item[0].getText(2); shopSeq = item[0].getText(3);
		}
			
		// 선택 전송 상태 값
		int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
				
		// 도메인몰 선택 값
		String dome = "";
		// The mall value is set only for login type 2 and is "" otherwise.
		if(YDMASessonUtil.getLoginType() == 2) dome = scb_domemall.getSelectionValue();
		
		String folder = "";
		try {
			TreeItem [] item_1 = tree_1.getSelection();
			// With no folder selected, index 0 throws, which is caught, and folder stays "". The
			// category lookup below behaves the same way.
			folder = item_1[0].getText(2);
		} catch(Exception e) {e.printStackTrace();}
		
		String categ = "";
		try {
			TreeItem [] item_2 = tree_2.getSelection();
			categ = item_2[0].getText(2);
			categ = categ.replaceAll("0+$", "");
			// Trailing zeros are stripped and the code is padded back to an even length, so
			// "10200000" becomes "102" and then "1020", while "110000" becomes "11" and stays that
			// way.
			if(categ.length() % 2 != 0) categ = categ.concat("0");
		} catch(Exception e) {e.printStackTrace();}
		
		String shopId = "";
		try {
			// With no shop row selected, shopSeq is "", parseInt throws, and the search ends here
			// with the error dialog. That is why the parseInt on shopSeq further down can no
			// longer fail.
			shopId = ShopCommonDao.getShopId(shopCd, Integer.parseInt(shopSeq));
		} catch (Exception e1) {
			e1.printStackTrace(); MessageDialog.openError(getShell(), "검색조건 저장","");return;
		}
		
		SchSearchOptionDTO schSearchOptionDTO = new SchSearchOptionDTO();
		schSearchOptionDTO.setShopcd(shopCd);	schSearchOptionDTO.setShopseq(Integer.parseInt(shopSeq));
		schSearchOptionDTO.setShopsendstatus(shopsendstatus);		schSearchOptionDTO.setCategory(categ);		schSearchOptionDTO.setDomemall(dome);
		schSearchOptionDTO.setFolder(folder);		schSearchOptionDTO.setDate_from(prodFrom);		schSearchOptionDTO.setDate_to(prodTo);
		schSearchOptionDTO.setSearch_gubun(searchgubun);		schSearchOptionDTO.setSearch_text(searchtxt);		schSearchOptionDTO.setShopid(shopId);
		
		// The dialog gets this composite along with the search criteria gathered above.
		ProductSchedulerShopSearchOptionDialog dialog = new ProductSchedulerShopSearchOptionDialog(getShell(), this, schSearchOptionDTO);
		dialog.open();
	}
	
	/**
	 * 에러 메세지 다이얼로그
	 * @param message
	 */
	private void showErrorDialog(String message) {
		MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
		  
		messageBox.setText("오류 발생");
		messageBox.setMessage(message);
		
		messageBox.open();
	}
	
	/**
	 * 단순히 progresbar의 상태만 변경해주는 메서드.
	 * @param title
	 * @param value
	 */
	private void setValue(String title, int value) {
		YDMAProgressBar.get().setValue(title, value);
	}
	
	/**
	 * progresbar의 상태를 변경시키며 jobLog를 기록.
	 * 
	 * @param title
	 * @param value
	 * @param shopProductDto
	 * @param jobType
	 * @param jobResult
	 * @param logMsg
	 */
	private void setValueAndJobLogForProdIn(String title, int value, ShopProductDto shopProductDto, String jobType, String jobResult, String logMsg) {
		YDMAProgressBar.get().setValueAndJobLogForProdIn(title, value, shopProductDto, jobType, jobResult, logMsg);
	}

	/**
	 * progresbar의 상태를 변경시키며 jobLog를 기록.
	 * @param title
	 * @param value
	 * @param shopProductDto
	 * @param jobType
	 * @param jobResult
	 * @param logMsg
	 */
	private void setValueAndJobLogForProdInfo(String title, int value, ShopProductDto shopProductDto ,String jobType, String jobResult, String logMsg) {
		YDMAProgressBar.get().setValueAndJobLogForProdInfo(title, value, shopProductDto, jobType, jobResult, logMsg);
	}
}
