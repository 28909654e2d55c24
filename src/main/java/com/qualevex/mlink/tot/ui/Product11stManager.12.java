package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.List;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

public class Product11stManager extends Composite {

	/**
	 * isOn[0] false puts the folder and category filters into "None" mode in the bulk delete and
	 * move actions; true makes them use the tree selections.
	 */
	final boolean[] isOn = new boolean[] { true };

	protected boolean flag = true;

	private ShopCombo scb_searchstats;
	private Text txt_search;
	private ShopCombo scb_domemall;
	private Text txt_datafrom;
	private Text txt_datato;
	private Tree tree_1;
	private Tree tree_2;
	
	/**
	 * Removes the listed products only from this application's records after confirmation, logging
	 * each one.
	 */
	private void directDeleteProductIn(List<ShopProductDto> list) throws Exception {

		boolean doOk = MessageDialog.openQuestion(this.getShell(), "강제삭제",
				"엠링크에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n선택한 상품을 강제삭제 하시겠습니까?");

		if (doOk) {

			YDMAProgressBar.get().start("[상품관리] 강제삭제", 100, 100, true);

			try {

				int totalCount = list.size();
				int processedCount = 0;

				setValue(String.format("총 %s건의 강제삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0);

				int result = ShopProductDao.get().setProductInDelete(list);

				// When the delete reports no rows, nothing is logged and the page is not
				// refreshed.
				if (result > 0) {
					for (ShopProductDto dto : list) {
						processedCount++;
						// Uses 100.0 so the division is done in floating point; with 3 of 4 done
						// this gives 75, while integer division would stay 0 until the last item.
						// totalCount is at least 1 inside the loop, so it never divides by zero.
						int progress = (int) ((processedCount * 100.0) / totalCount);

						String shopInfo = String.format("[%s - %s]",
								ShopCommon.getShoppingMallName(dto.getShopcd()),
								dto.getShopuserid());

						String comment = String.format(" %s [%s] 상품 삭제 완료",
								shopInfo,
								dto.getCompayny_goods_cd());

						setValueAndJobLogForProdIn(comment, progress, dto, "PROD_DEL", "성공",
								"[강제삭제] 상품이 삭제되었습니다.");
					}

					setValue("--------------------------------------------------------------------------------------", 100);
					setValue(String.format("총 %s건의 상품이 강제삭제 처리되었습니다.", String.valueOf(list.size())), 100);
					setValue("1초 후 창이 자동으로 닫힙니다.", 100);
					// Keeps the final messages readable for the one second they announce before
					// the window closes. This blocks the calling thread.
					Thread.sleep(1000);
					YDMAProgressBar.get().end();
					PageRefresh();
				}
			} catch (Exception e) {
				YDMAProgressBar.get().end();
				MessageDialog.openInformation(this.getShell(), "강제삭제", e.getMessage());
			}
		}
	}
	
	protected boolean isLogin = false;
	private void deleteConditionProduct() throws Exception {

		boolean doOk = MessageDialog.openQuestion(this.getShell(), "검색조건삭제",
				"<주의>\n상단의 검색조건에 해당하는 상품들이 대상입니다.\n엠링크와 옐림에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n\n"
						+ "수신받은 상품과 쇼핑몰에 송신하신 모든 상품정보를 삭제하시겠습니까?");

		if (doOk) {

			String chk_searchtxt = txt_search.getText();

			// Only an exactly empty string is rejected; whitespace-only text passes.
			if (chk_searchtxt.equals("")) {
				MessageDialog.openInformation(this.getShell(), "검색조건삭제",
						"<주의>\n상단의 검색 조건 중 검색 항목이 공백이면 안 됩니다.");

				return;
			} else {

				// Reset before the login dialog so a success from an earlier run cannot let this
				// deletion continue; only a login that sets isLogin to true proceeds.
				isLogin = false;

				ExecutionEvent event = null;
				this.openLoginDialog(event);

				if (isLogin) {

					try {
						
						String prodFrom = "";
						String prodTo = "";
						// The date range is applied only when both fields are non-blank. The
						// untrimmed text is padded to the start and end of day, so the whole end
						// day is included.
						if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
							prodFrom = txt_datafrom.getText() + " 00:00:00";
							prodTo = txt_datato.getText() + " 23:59:59";
						}

						String searchgubun = scb_searchstats.getSelectionValue();
						String searchtxt = txt_search.getText();

						String dome = "";

						// The mall filter is sent only for login type 2; for any other type it
						// stays empty.
						if (YDMASessonUtil.getLoginType() == 2) {
							dome = this.scb_domemall.getSelectionValue();
						}

						String folder = "";
						String categ = "";
						// With isOn[0] false the filters are "None"; otherwise they come from the
						// selected folder and category tree items.
						boolean isProductCountVisible = !isOn[0];
						if (isProductCountVisible) {
							folder = "None";
							categ = "None";
						}
						else {
							// 폴더 / 카테고리 다 갖고 온다.
							folder = getSelectedTreeValue(tree_1);
							categ = normalizeCategory(getSelectedTreeValue(tree_2));
						}

						int result = 0;
						int result2 = 0;

						List<ShopProductDto> items = ShopProductDao.get().setProductInConditionDelete(
								dome,
								folder,
								categ,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);

						// Both lists are fetched before the confirmation so the dialog can show
						// their sizes; cancelling returns before any delete call.
						List<ShopProductDto> infoItems = ShopProductDao.get().setProductInfoConditionDelete(
								dome,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);
						boolean confirm = MessageDialog.openQuestion(
								this.getShell(),
								"삭제 확인",
								String.format(
										"<주의>\n검색 조건에 해당하는 상품 마스터 정보 %d개와\n추가적으로 쇼핑몰(판매종료, 품절, 삭제폴더)의 %d개의 상품을 \n엠링크에서만 삭제하려고 합니다.\n\n정말 진행하시겠습니까?",
										infoItems.size(), items.size()));
						if (!confirm)
							return;

						YDMAProgressBar.get().start("[상품관리] 검색조건삭제", 100, 100, true);

						setValue("검색조건삭제 작업을 진행합니다.", 0);

						if (items.size() > 0) {
							result = ShopProductDao.get().setProductInDelete(items);
							if (result > 0) {
								setValue(String.format("총 %s건의 쇼핑몰 상품 검색조건삭제 작업을 진행합니다.", String.valueOf(items.size())), 0);
								for (ShopProductDto dto : items) {
									String shopInfo = String.format("[%s - %s]",
											ShopCommon.getShoppingMallName(dto.getShopcd()),
											dto.getShopuserid());

									String comment = String.format(" %s [%s] 쇼핑몰 상품 삭제 완료",
											shopInfo,
											dto.getCompayny_goods_cd());

									setValueAndJobLogForProdIn(comment, 0, dto, "PROD_DEL", "성공",
											"[검색조건삭제] 상품이 삭제되었습니다.");
								}
							}
						}

						// The master list is queried again after the shop products were deleted,
						// so its size can differ from the count shown in the confirmation dialog.
						items = ShopProductDao.get().setProductInfoConditionDelete(
								dome,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);

						if (items.size() > 0) {
							result2 = ShopProductDao.get().setProductInfoDelete(items);
						}

						// The summary depends only on result2; if only shop products were deleted,
						// the run ends with the "nothing to delete" message.
						if (result2 > 0) {

							setValue(String.format("총 %s건의 마스터 상품 검색조건삭제 작업을 진행합니다.", String.valueOf(items.size())), 0);

							for (ShopProductDto dto : items) {
								String comment = String.format(" [%s] 마스터 상품 삭제 완료", dto.getCompayny_goods_cd());

								setValueAndJobLogForProdInfo(comment, 0, dto, "PROD_DEL", "성공",
										"[검색조건삭제] 상품이 삭제되었습니다.");
							}
							setValue("--------------------------------------------------------------------------------------", 100);
							setValue(String.format("판매중 %s건, 상품정보 %s건의 상품 내역이 검색조건 삭제되었습니다.",
									result, result2), 100);
						}
						else {
							setValue("삭제할 상품이 없습니다.", 0);
						}

						setValue("1초 후 창이 자동으로 닫힙니다.", 100);
						Thread.sleep(1000);
						YDMAProgressBar.get().end();
						PageRefresh();

					} catch (CloneNotSupportedException e) {
						YDMAProgressBar.get().end();
						MessageDialog.openInformation(this.getShell(), "검색조건 삭제", e.getMessage());
					}
				}
				else {
					MessageDialog.openInformation(this.getShell(), "로그인",
							"로그인 취소 또는 오류가 발생하였습니다.\n\n엠링크 상품 전체 삭제 하는 작업이 취소되었습니다.");
				}
			}
		}
	}

	/**
	 * 검색조건에 해당하는 판매중 상품을 수정대기로 이동한다.
	 */
	private void moveConditionProduct() throws Exception {

		boolean doOk = MessageDialog.openQuestion(this.getShell(), "수정대기로 이동",
				"<주의>\n상단의 검색조건에 해당하는 상품들 중 \n쇼핑몰에 등록된 상품의 판매상태를 수정대기로 변경합니다.\n"
						+ "(상품 수가 많을 경우, 처리에 다소 시간이 소요될 수 있습니다.)\n\n"
						+ "현재 옐림 자동이 실행 중이라면 모두 삭제 대상이 됩니다.\n진행하시겠습니까?");

		if (doOk) {

			String chk_searchtxt = txt_search.getText();

			if (chk_searchtxt.equals("")) {
				MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
						"<주의>\n상단의 검색 조건 중 검색 항목이 공백이면 안 됩니다.");

				return;
			} else {

				isLogin = false;

				ExecutionEvent event = null;
				this.openLoginDialog(event);

				if (isLogin) {

					try {

						IShopProgress loading = new ShopLoadingBar(getShell());
						try {
							String prodFrom = "";
							String prodTo = "";
							if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
								prodFrom = txt_datafrom.getText() + " 00:00:00";
								prodTo = txt_datato.getText() + " 23:59:59";
							}

							String searchgubun = scb_searchstats.getSelectionValue();
							String searchtxt = txt_search.getText();

							String dome = "";

							if (YDMASessonUtil.getLoginType() == 2) {
								dome = this.scb_domemall.getSelectionValue();
							}

							String folder = "";
							String categ = "";
													boolean isProductCountVisible = !isOn[0];
													if (isProductCountVisible) {
								folder = "None";
								categ = "None";
							}
							else {
								// 폴더 / 카테고리 다 갖고 온다.
								folder = getSelectedTreeValue(tree_1);
								categ = normalizeCategory(getSelectedTreeValue(tree_2));
							}

							int result = ShopProductDao.get().setProductInConditionMove(
									dome,
									folder,
									categ,
									searchgubun,
									searchtxt,
									prodFrom,
									prodTo);
							// Closed here so the result dialog is not covered by the loading bar.
							// The finally block closes it again, so close() must tolerate repeated
							// calls.
							loading.close();

							if (result > 0) {
								MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
										String.format("판매중인 %s건의 상품내역이 수정대기로 이동되었습니다.", result));
							} else {
								MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
										"수정대기로 이동할 상품이 없습니다.");
							}
						} finally {
							if (loading != null) {
								loading.close();
							}
						}

					} catch (CloneNotSupportedException e) {
						MessageDialog.openInformation(this.getShell(), "오류", "수정대기로 이동 시 오류 발생");
						e.printStackTrace();
					}
				}
				else {
					MessageDialog.openInformation(this.getShell(), "로그인",
							"로그인 취소 또는 오류가 발생하였습니다.\n\n수정대기 상태로 변경하는 작업은 취소되었습니다.");
				}
			}
		}
	}

}
