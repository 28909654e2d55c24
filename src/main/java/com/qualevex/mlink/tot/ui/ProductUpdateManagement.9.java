package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ProductUpdateManagement extends Composite {
    public static String TITLE = "상품수정";
    final Shell shell = getShell();
    private Combo cb_paing;
    private Combo cb_choicepage;
    GridTableViewer gridTableViewer;
    Grid grid;
    private ShopCombo scb_listall;
    int allcount = 0;
    private int totalpage;
    /**
     * Product lists grouped by page, keyed by the page number shown in cb_paing.
     */
    Map<Integer, List<ProductItemDto>> totalList = null;
    int sendFailCnt = 0;
    private Text text;
    private ToolBar toolBar;
    private ToolItem tltmNewItem;
    private ToolItem tb_ownerclan;
    private ToolItem cb_funnshop;
    private Button button;
    private Button btn_help;
    private Button btn_delete;
    private Button btn_search_img_text;
    private Button btn_remove_img_text;
    private Label lblNewLabel_2;

    /**
     * Holds a category id with its shop code and the matching ESM auction and gmarket values.
     */
    private static class ShopCateItem {
        private String cid;
        private String shopcd;
        private String esm_auction;
        private String esm_gmarket;

        public String getCid() {
            return this.cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getShopcd() {
            return this.shopcd;
        }

        public void setShopcd(String shopcd) {
            this.shopcd = shopcd;
        }

        public String getEsm_auction() {
            return this.esm_auction;
        }

        public void setEsm_auction(String esm_auction) {
            this.esm_auction = esm_auction;
        }

        public String getEsm_gmarket() {
            return this.esm_gmarket;
        }

        public void setEsm_gmarket(String esm_gmarket) {
            this.esm_gmarket = esm_gmarket;
        }
    }

    /**
     * Deletes by the scope chosen in scb_listall. "S" deletes the selected grid rows, "A" deletes
     * everything and "P" deletes the current page. Every branch asks for confirmation first, and
     * declining changes nothing.
     */
    protected void delete() {
        try {
            List<ProductItemDto> params = new ArrayList<>();
            int[] selectedRowNoMst = new int[0];
            if (this.scb_listall.getSelectionValue().equals("S")) {
                selectedRowNoMst = this.grid.getSelectionIndices();
                if (selectedRowNoMst.length == 0) {
                    MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다. 다시 확인 부탁드립니다.");
                    return;
                }
                List<String> idList = getGridIdSelectionList();
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, String.valueOf(idList.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    // Grid rows go first, by index, while the selection indices still match the
                    // rows. The backing list is then pruned by icode.
                    this.grid.remove(selectedRowNoMst);
                    for (String prodSeq : idList) {
                        // Removal only searches the list stored under the page number shown in
                        // cb_paing, so the selected ids are matched against the current page's
                        // items alone.
                        this.totalList.get(Integer.valueOf(Integer.parseInt(this.cb_paing.getText()))).removeIf(p -> {
                            return p.getIcode().equals(prodSeq);
                        });
                    }
                    MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 삭제했습니다.");
                    this.grid.refreshData();
                    // Show a loading bar while the page is rebuilt
                    try (IShopProgress loading = new ShopLoadingBar(this.shell)) {
                        PageRefresh();
                    }
                    return;
                }
                return;
            }
            if (this.scb_listall.getSelectionValue().equals("A")) {
                // Items are gathered only to show the total count in the confirmation.
                for (Integer key : this.totalList.keySet()) {
                    params.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "전체 자료 " + String.valueOf(params.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    // From here totalList is null until a new list is loaded. The page counters
                    // are zeroed to match it before countReset.
                    this.totalList = null;
                    this.gridTableViewer.setInput(null);
                    MessageDialog.openInformation(getShell(), TITLE, "전체 상품을 삭제했습니다.");
                    this.allcount = 0;
                    this.totalpage = 0;
                    countReset();
                    return;
                }
                return;
            }
            if (this.scb_listall.getSelectionValue().equals("P")) {
                List<String> idList = getCurrentPageGridIdList();
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "현재 페이지 " + String.valueOf(idList.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    for (String prodSeq : idList) {
                        this.totalList.get(Integer.valueOf(Integer.parseInt(this.cb_paing.getText()))).removeIf(p -> {
                            return p.getIcode().equals(prodSeq);
                        });
                    }
                    MessageDialog.openInformation(getShell(), TITLE, "현재 페이지 상품을 삭제했습니다.");
                    this.grid.refreshData();
                    try (IShopProgress loading = new ShopLoadingBar(this.shell)) {
                        PageRefresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.\n" + e.getMessage());
        }
    }

    /**
     * Collects items for the chosen scope, then runs the text detection in a cancellable progress
     * dialog.
     */
    protected void imageTextSearch() {
        try {
            String selectedValue = this.scb_listall.getSelectionValue();
            final List<ProductItemDto> itemsToProcess = new ArrayList<>();
            if (selectedValue.equals("S")) {
                // Selection here comes from each item's checkbox flag across every page, not from
                // the grid's row selection that delete uses.
                for (Integer key : this.totalList.keySet()) {
                    this.totalList.get(Integer.valueOf(key.intValue())).stream().filter((item) -> {
                        return item.isSelect_checkBox();
                    }).forEach(itemsToProcess::add);
                }
            } else if (selectedValue.equals("A")) {
                for (Integer key : this.totalList.keySet()) {
                    itemsToProcess.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
            } else if (selectedValue.equals("P")) {
                // A blank or non-numeric page text makes parseInt throw, which ends in the error
                // dialog below.
                int currentPage = Integer.parseInt(this.cb_paing.getText());
                itemsToProcess.addAll(this.totalList.get(Integer.valueOf(currentPage)));
            }
            if (itemsToProcess.isEmpty()) {
                MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
                return;
            }
            boolean confirm = MessageDialog.openQuestion(getShell(), "이미지 텍스트 검색", String.format("%d개의 상품에서 텍스트를 검색하시겠습니까?", Integer.valueOf(itemsToProcess.size())));
            if (confirm) {
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
                // With fork set to true the search runs off the UI thread, so every widget and
                // field update is posted back through Display.asyncExec. Exceptions thrown by run
                // land in the catch below.
                dialog.run(true, true, monitor -> {
                    final List<ProductItemDto> filteredList = detectTextInImage(itemsToProcess, monitor);
                    Display.getDefault().asyncExec(() -> {
                        // An empty result keeps the current grid, page groups and counters as they
                        // were.
                        if (!filteredList.isEmpty()) {
                            this.gridTableViewer.setInput(filteredList);
                            // Re-pages only the hits, using the page size in cb_choicepage. The
                            // page combo is rebuilt to match: with 3 groups it holds "1", "2" and
                            // "3" at indices 0 to 2.
                            this.totalList = ShopCommon.getBlockGroup(Integer.parseInt(this.cb_choicepage.getText()), filteredList.size(), filteredList);
                            this.totalpage = this.totalList.size();
                            this.cb_paing.removeAll();
                            for (int i = 0; i < this.totalpage; i++) {
                                this.cb_paing.add(String.valueOf(i + 1), i);
                            }
                            this.cb_paing.select(0);
                            countReset();
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 검색 결과", String.format("%d개의 상품에서 텍스트가 감지되었습니다.", Integer.valueOf(filteredList.size())));
                        } else {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 검색 결과", "텍스트가 감지된 상품이 없습니다.");
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), TITLE, "작업 중 오류가 발생했습니다: " + e.getMessage());
        }
    }

    /**
     * Same scope rules as imageTextSearch, but the result is only reported.
     */
    protected void imageTextRemove() {
        try {
            String selectedValue = this.scb_listall.getSelectionValue();
            final List<ProductItemDto> itemsToProcess = new ArrayList<>();
            if (selectedValue.equals("S")) {
                for (Integer key : this.totalList.keySet()) {
                    this.totalList.get(Integer.valueOf(key.intValue())).stream().filter((item) -> {
                        return item.isSelect_checkBox();
                    }).forEach(itemsToProcess::add);
                }
            } else if (selectedValue.equals("P")) {
                int currentPage = Integer.parseInt(this.cb_paing.getText());
                itemsToProcess.addAll(this.totalList.get(Integer.valueOf(currentPage)));
            } else if (selectedValue.equals("A")) {
                for (Integer key : this.totalList.keySet()) {
                    itemsToProcess.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
            }
            if (itemsToProcess.isEmpty()) {
                MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
                return;
            }
            boolean confirm = MessageDialog.openQuestion(getShell(), "이미지 텍스트 제거", String.format("%d개의 상품의 이미지에서 텍스트를 제거하시겠습니까?", Integer.valueOf(itemsToProcess.size())));
            if (confirm) {
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
                // Unlike the search, this only reports a count. The grid and totalList are left as
                // they were.
                dialog.run(true, true, monitor -> {
                    final List<ProductItemDto> processedList = removeImageText(itemsToProcess, monitor);
                    Display.getDefault().asyncExec(() -> {
                        if (!processedList.isEmpty()) {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 제거 완료", String.format("%d개의 상품의 이미지에서 텍스트가 성공적으로 제거되었습니다.", Integer.valueOf(processedList.size())));
                        } else {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 제거 결과", "텍스트가 제거된 상품이 없습니다.");
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), TITLE, "작업 중 오류가 발생했습니다: " + e.getMessage());
        }
    }

    private ShopProductDto setShopProductDto(List<String> list) {
        ShopProductDto dto = new ShopProductDto();
        return dto;
    }
}
