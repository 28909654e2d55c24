package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Product list screen. With cmdID "A" it works on the tree viewer; with "U" it works on the top
 * and bottom grids, and checkcount picks which of the two the menu actions read.
 */
@SuppressWarnings({"unchecked","unused","deprecation"})
public class Product11stManager extends Composite {
	
	// Set by the 수정 action ("판매중" for the top grid, "판매대기" for the bottom) and passed to
	// ShopProductDialog. If neither branch matches, it keeps its last value.
	private String openFlag;

	public static String TITLE_MST = "상품관리";
	private List<ShopProductDto> parents_original = null;
	private List<ShopProductDto> childs_original = null;
	private List<ShopProductDto> parents_mod = null;
	private TreeViewer gridTableViewer;
	private GridTableViewer gridTableViewer_bottom;
	private GridTableViewer gridTableViewer_top;

	// Read here as 1 = top grid selection is active, 2 = bottom grid selection is active. Any
	// other value makes the "U" branches fall through.
	private int checkcount = 0;
	String cmdID = "A";
	// Field initializers run after the Composite constructor, so getShell() already has a parent
	// to resolve.
	final Shell shell = getShell();
	final Product11stManager parent = this;
	private String vendorItemId;
	private TabFolder tabFolder_bottom;
	
	// Builds the right-click context menu
	protected void fillContextMenu(IMenuManager contextMenu) throws Exception {

		ShoppingMallDao.get().getShopDtlInfoList();

		contextMenu.add(new GroupMarker("additions"));
		contextMenu.add(new Action("추가") {
			public void run() {
				try {
				ShopProductAddDialog addDialog = new ShopProductAddDialog(shell, parent);
						addDialog.open();
						// In "U" mode both grids are reloaded after adding; otherwise only the
						// main list is.
						if(cmdID.equals("U")) {
						PageRefresh();
						PageRefresh_bottom();
					}else {
						PageRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		contextMenu.add(new Action("수정") {
			public void run() {
 				ShopProductDto selectDto = new ShopProductDto();

				// If no branch below matches, the dialog still opens with the blank dto created
				// above and the previous parents_mod.
				if(cmdID.equals("U")) {
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			
					if (gridItem_top.length > 0 && checkcount == 1) {
						openFlag = "판매중";

						try {
							ShopProductDto dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
									.findFirst().orElse(null);
							String prodcd = dto.getCompayny_goods_cd();
							// The top grid row is looked up again by its company goods code. The
							// dialog gets that fresh list, not the rows cached in the grid.
							List<ShopProductDto> parents_original2 = ShopProductDao.get()
									.getShopProductList_OutOfProdinfo("", "", "",  
											"COMPAYNY_GOODS_CD", prodcd, "","",25,1,0);
							
							selectDto = parents_original2.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
							.orElse(null);
							
							selectDto = cloneChilds(selectDto);
							parents_mod = parents_original2;
						} catch (Exception e) {
							YDMAStringUtil.Print(e.getMessage());
						}
					} else if (gridItem_bottom.length > 0 && checkcount == 2) {
						openFlag = "판매대기";

						try {
							ShopProductDto dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
									.findFirst().orElse(null);
							String prodcd = dto.getCompayny_goods_cd();
							selectDto = childs_original.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
							.orElse(null);
							selectDto = cloneChilds(selectDto);
							parents_mod = childs_original;
						
						} catch (Exception e) {
							YDMAStringUtil.Print(e.getMessage());
						}
					}
				}else {
					TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
					ShopProductDto dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
					String prodcd = dto.getCompayny_goods_cd();
					selectDto = parents_original.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
					.orElse(null);
					parents_mod = parents_original;
				}

				try {
					ShopProductDialog dialog = new ShopProductDialog(shell, parent, selectDto,"shopprodinfo",false, cmdID,openFlag,parents_mod  );
					dialog.open();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		GridItem[] gridItem_bottom1 = gridTableViewer_bottom.getGrid().getSelection();
		
		// The empty branch means 마켓수정 is offered only when the bottom grid is not the active
		// selection.
		if (gridItem_bottom1.length > 0 && checkcount == 2) {
					}else {
						contextMenu.add(new Action("마켓수정") {
							public void run() {
 								ShopProductDto dto = null;
								if(cmdID.equals("U")) {
									GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
									// With nothing selected the action does nothing, so dto below
									// is never null from an empty selection.
									if (gridItem_top.length == 0)
										return;
									dto = Arrays.stream(gridItem_top)
											.map(d -> (ShopProductDto) d.getData())
											.findFirst()
											.orElse(null);
								}else {
									TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
									if (gridItem.length == 0)
										return;
									dto = Arrays.stream(gridItem)
											.map(d -> (ShopProductDto) d.getData())
											.findFirst()
											.orElse(null);
								}
								
								try {
									if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
									 {
									      MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 퀵수정이 가능합니다.");
									     return;
									 }
									if (!dto.getShopprodno().isEmpty()) {
										openProductQuickEdit(dto);
									} else {
										MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 퀵수정이 가능합니다.");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							
							}
						});
						
					}
		
		if (cmdID.equals("A")) {
			TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
			ShopProductDto dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
			contextMenu.add(new Action("삭제") {
				public void run() {
					TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
					if (gridItem.length == 0)
						return;

					List<ShopProductDto> list = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData()).collect(Collectors.toList());
						try {
							deleteProductInfo(list);
						} catch (Exception e) {
							e.printStackTrace();
						}

					
				}
			});
			
		} else if (cmdID.equals("U")) {
			GridItem[] gridItem_bottom2 = gridTableViewer_bottom.getGrid().getSelection();

			// The bottom tab status picks the delete path. 3000, 4000 and 2000 use
			// deleteProductIn, 9100 uses deleteProductInfo, and any other status offers no delete
			// item.
			int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

			if (gridItem_bottom2.length > 0 && checkcount == 2) {

				if (shopsendstatus == 3000 || shopsendstatus == 4000 || shopsendstatus == 2000) {
					contextMenu.add(new Action("삭제") {
						public void run() {
							List<ShopProductDto> list = new ArrayList<ShopProductDto>();
							// Selection indices are mapped into the viewer input list. This
							// assumes grid row order matches the input list order.
							int topsize[] = gridTableViewer_bottom.getGrid().getSelectionIndices();
							List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_bottom.getInput();
							
							for (int i = 0; i < topsize.length; i++) {
								list.add(toplist.get(topsize[i]));
							}
								try {
									deleteProductIn(list);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					});
				}else if(shopsendstatus == 9100) {
					contextMenu.add(new Action("삭제") {
						public void run() {
							List<ShopProductDto> list = new ArrayList<ShopProductDto>();
							int topsize[] = gridTableViewer_bottom.getGrid().getSelectionIndices();
							List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_bottom.getInput();
							
							for (int i = 0; i < topsize.length; i++) {
								list.add(toplist.get(topsize[i]));
							}
								try {
									deleteProductInfo(list);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					});
				}
				
			}
		}
		
		
		
		contextMenu.add(new Action("보기") {
			public void run() {
				
				try {
		ShopProductDto dto = null ;
			if(cmdID.equals("U")) {		
				GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
				GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
				
				if (gridItem_top.length > 0 && checkcount == 1) {
					dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
					
				}else if (gridItem_bottom.length > 0 && checkcount == 2) {	
					dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
				}
			}else {
				TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
				if (gridItem.length == 0)
					return;
				dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
			}

					IShopProgress loading = null;
				
					try {
						loading = new ShopLoadingBar(shell);
				
						// A product that is not on a mall (shop code "0", blank user id) or has
						// send status 9000, 6100 or 9100 gets a local preview instead of a mall
						// URL.
						if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
						{
							openProductDetailPreview(dto,loading);
							return;
						}
						// Send status is held as a string, so the codes are compared in text form.
						if(dto.getSendstats().equals(Integer.toString(9000)) || dto.getSendstats().equals(Integer.toString(6100)) 
								|| dto.getSendstats().equals(Integer.toString(9100)))
						{
							openProductDetailPreview(dto,loading);
							return;
						}
						if (!dto.getShopprodno().isEmpty()) {
							
							String prodno = dto.getShopprodno();
							
							// For shop0075 the product number is replaced by getItemCode's result,
							// and the URL below also uses the vendorItemId field.
							if(dto.getShopcd().equals("shop0075")) {
								prodno = getItemCode(dto);
								}
							
							String url = "";
							if(dto.getShopcd().equals("shop0055"))
							{
								url = getNaverUrl(dto);
							}
							else if(dto.getShopcd().equals("shop0273"))
							{	
								ScheduleInfoDao dao = new ScheduleInfoDao();
					
								// shop0273 needs the nickname from the shop detail record to build
								// its URL.
								ShopOrderMstDto shopdtlDto = dao.getShopDetailOne2(dto.getShopseq(), dto.getShopcd());
								url = ShopCommon.ProductUrl2(dto.getShopcd()
									,prodno,shopdtlDto.getNickname());
								
							}else if(dto.getShopcd().equals("shop0075"))
							{
								url = ShopCommon.ProductUrl1(dto.getShopcd(),prodno,vendorItemId);
							}
							else if(dto.getShopcd().equals("shop0110"))
							{
								url = ShopCommon.ProductUrl2(dto.getShopcd(),prodno,dto.getShopuserid());
							}
							
							else if(dto.getShopcd().equals("shop0211"))
							{
								url = ShopCommon.ProductUrl2(dto.getShopcd(),prodno,dto.getShopuserid());
							}
							else {
								 url = ShopCommon.ProductUrl(dto.getShopcd(),prodno);
							}
								
							if (!url.isEmpty()) {
								YDMAHttpUtil.browser(url);
								// close() is also called in finally, so on these paths it runs
								// twice and must accept a repeated call. The finally block covers
								// the early returns and exceptions.
								loading.close();
							}else
							{
								loading.close();
								MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰 URL이 없습니다.");
							}
						}else
						{
							loading.close();
							MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰에 먼저 상품을 등록해주세요");
						}
							 
					} finally {
						  if (loading != null){
							  loading.close();
						  }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		

		contextMenu.add(new Action("부가정보") {
			public void run() {

				ShopProductDto dto = null ;
				if(cmdID.equals("U")) {		
					GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
					GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
					int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
					if (gridItem_top.length > 0 && checkcount == 1) {
						dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
							.findFirst().orElse(null);
						
					}else if (gridItem_bottom.length > 0 && checkcount == 2 && shopsendstatus != 9000) {
						dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
							.findFirst().orElse(null);
						dto = cloneChilds(dto);
					}else {
						MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 부가정보 보기가 가능합니다.");
						return;
					}
				}else {
					
					TreeItem[] item = gridTableViewer.getTree().getSelection();
					if (item.length == 0) {
					 MessageDialog.openInformation(getShell(), "부가정보", "선택된 항목이 없습니다.");
					 return;
					}
					dto = Arrays.stream(item).map(d -> (ShopProductDto) d.getData()).findFirst()
							.orElse(null);
				}
				try {
					if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
					{
						MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 부가정보 보기가 가능합니다.");
						return;
					}
					
					if (!dto.getShopprodno().isEmpty()) {
							openShopAdditionalDialog(dto.getShopcd(), dto.getSeq(),"modify");
					} else {
						MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰에 먼저 상품을 등록해주세요");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if(cmdID.equals("U")) {
			
			GridItem[] gridItem_bottom2 = gridTableViewer_bottom.getGrid().getSelection();
		
			// Forced delete is offered only when the bottom grid is not the active selection, and
			// it always acts on the top grid's selected rows.
			if (gridItem_bottom2.length > 0 && checkcount == 2) {
				
			}else {
			contextMenu.add(new Action("강제삭제") {
				public void run() {
					List<ShopProductDto> list = new ArrayList<ShopProductDto>();
					GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
					int topsize[] = gridTableViewer_top.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_top.getInput();
					
					for (int i = 0; i < topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
						try {
							directDeleteProductIn(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
			});
			}
			
		}
		
		
		MenuManager subMenu = new MenuManager("상태변경", null);
		// This dto is the selection when the menu is built. The status actions call
		// changeShopOrderMstStatus with only the code, so they do not use it.
		ShopProductDto dto = null ;
		if(cmdID.equals("U")) {		
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			if (gridItem_top.length > 0 && checkcount == 1) {
				dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
				
			}else if (gridItem_bottom.length > 0 && checkcount == 2) {	
				dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
			}else {
				// Returning here skips the status submenu, but the items added above stay in the
				// menu.
				MessageDialog.openInformation(getShell(), "", "선택된 항목이 없습니다.");
				 return;
			}
		}else {
			TreeItem[] item = gridTableViewer.getTree().getSelection();
			if (item.length == 0) {
			 MessageDialog.openInformation(getShell(), "", "선택된 항목이 없습니다.");
			 return;
			}
			dto = Arrays.stream(item).map(d -> (ShopProductDto) d.getData())
				.findFirst().orElse(null);
		}
		// Status change submenu
		
		if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
		  {
		     subMenu.add(new Action("전송대기") { public void run() { changeShopOrderMstStatus(9000);}});
		     subMenu.add(new Action("수정대기") { public void run() {changeShopOrderMstStatus(7000);}});		       
		     subMenu.add(new Action("자체수정") { public void run() {changeShopOrderMstStatus(6000);}});
		     subMenu.add(new Action("판매종료") { public void run() {changeShopOrderMstStatus(3000);}});			     
		     subMenu.add(new Action("품절") { public void run() {changeShopOrderMstStatus(4000);}});
		     subMenu.add(new Action("삭제") { public void run() {changeShopOrderMstStatus(2000);}});
		     subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
		  }    
		  else {
			  // A registered product (non-empty mall product number) gets the edit and closing
			  // statuses, and 판매중 is added only when getSelectedItemText contains 수정대기.
			  if(!dto.getShopprodno().isEmpty()) 
			  {
				  subMenu.add(new Action("수정대기") { public void run() {changeShopOrderMstStatus(7000);}});		       
			     
			     subMenu.add(new Action("자체수정") { public void run() {changeShopOrderMstStatus(6000);}});
			     subMenu.add(new Action("판매종료") { public void run() {changeShopOrderMstStatus(3000);}});			     
			     subMenu.add(new Action("품절") { public void run() {changeShopOrderMstStatus(4000);}});
			     subMenu.add(new Action("삭제") { public void run() {changeShopOrderMstStatus(2000);}});
			     
			     String text = getSelectedItemText();
						
				if(text.contains("수정대기")) {
					subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
				}
			  }
			  else if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)))
			  {
				  subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
			  }else if(dto.getSendstats().equals(String.valueOf(9100))) {
				  subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
				  subMenu.add(new Action("전송대기") { public void run() {changeShopOrderMstStatus(9000);}});
				  subMenu.add(new Action("자체변경") { public void run() {changeShopOrderMstStatus(6100);}});
			  }
		  }
		  contextMenu.add(subMenu);
	}
	 

}
