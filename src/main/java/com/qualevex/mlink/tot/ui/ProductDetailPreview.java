/*
 * Renders one product as a single HTML page and shows it in an embedded browser. The constructor
 * builds the HTML once, and both the on-screen view and the "브라우저로 보기" button use that same
 * string. html() builds the page with row(), won() and esc(): text fields are escaped, money
 * strings of plain digits are grouped with "원", and the detail description is inserted as-is. If
 * no embedded browser can be created, the raw HTML is shown in a read-only text box.
 */
package com.qualevex.mlink.tot.ui;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;

/**
 * 쇼핑몰에 아직 없는 상품의 미리보기: 상품명, 가격, 대표·추가 이미지, 상세설명(HTML)을 쇼핑몰 상품 페이지처럼 한 장의
 * HTML 로 그려 창 안의 브라우저에 보인다 (브라우저를 쓸 수 없는 곳에서는 HTML 글자를 보여 주고, "브라우저로 보기" 로
 * 시스템 브라우저에서 연다).
 */
public class ProductDetailPreview extends CommandDialog {

	/**
	 * Custom button id placed just past JFace's CLIENT_ID, so buttonPressed can tell it apart from
	 * the standard OK and Cancel ids.
	 */
	static final int BROWSER_ID = IDialogConstants.CLIENT_ID + 1;
	final ShopProductDto product;
	final IShopProgress loading;
	/** 그린 HTML */
	final String html;
	Browser browser;
	Text source;

	public ProductDetailPreview(Composite opener, Shell parentShell, ShopProductDto product, IShopProgress loading) {
		super(parentShell);
		this.product = product;
		this.loading = loading;
		// Built in the constructor, so createDialogArea and buttonPressed always use the same
		// page.
		this.html = html(product);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("상세 미리보기 - " + product.getCompayny_goods_cd());
	}

	@Override
	protected Point getInitialSize() {
		return new Point(900, 800);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// 부른 쪽의 로딩 막대는 창이 뜨기 전에 닫는다 (부른 쪽이 다시 닫아도 된다)
		if (loading != null) {
			// A failure to close the loading bar is only printed and does not stop the dialog from
			// opening.
			try {
				loading.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Composite area = (Composite) super.createDialogArea(parent);
		// Creating an SWT Browser throws SWTError when no browser engine is available on the
		// platform; in that case the HTML source is shown as text instead.
		try {
			browser = new Browser(area, SWT.NONE);
			browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			browser.setText(html);
		} catch (SWTError noBrowser) {
			// Set to null so that browser is non-null only when it really shows the page.
			browser = null;
			source = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
			source.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			source.setText(html);
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, BROWSER_ID, "브라우저로 보기", false);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == BROWSER_ID) {
			// Writes the page to a UTF-8 temp file, which is deleted when the JVM exits, and opens
			// its file: URI in the system browser. Errors are only printed.
			try {
				File f = File.createTempFile("preview-", ".html");
				f.deleteOnExit();
				Files.writeString(f.toPath(), html, StandardCharsets.UTF_8);
				YDMAHttpUtil.browser(f.toURI().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning here, instead of calling super, keeps the preview open after the external
			// view is launched.
			return;
		}
		super.buttonPressed(buttonId);
	}

	/** 상품 한 건의 미리보기 HTML. */
	static String html(ShopProductDto p) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
				.append(esc(p.getGoods_nm())).append("</title><style>body{font-family:sans-serif;margin:16px}"
						+ ".price{font-size:20px;color:#c00}.thumb{max-width:400px}.add img{max-width:120px;margin:4px}"
						+ "table{border-collapse:collapse}td{border:1px solid #ccc;padding:4px 8px}</style></head><body>");
		sb.append("<h2>").append(esc(p.getGoods_nm())).append("</h2>");
		// The main image tag is added only when the path is non-empty; the five extra images below
		// follow the same rule.
		if (!p.getImg_path().isEmpty())
			sb.append("<img class=\"thumb\" src=\"").append(esc(p.getImg_path())).append("\">");
		sb.append("<p class=\"price\">").append(won(p.getGoods_price())).append("</p><table>");
		row(sb, "상품코드", p.getCompayny_goods_cd());
		row(sb, "소비자가", won(p.getGoods_consumer_price()));
		row(sb, "배송비", won(p.getDelv_cost()));
		row(sb, "브랜드", p.getBrand_nm());
		row(sb, "제조사", p.getMaker());
		row(sb, "원산지", p.getOrigin());
		row(sb, "분류", p.getGmcategnm());
		sb.append("</table><div class=\"add\">");
		for (String img : new String[] { p.getImg_path1(), p.getImg_path2(), p.getImg_path3(), p.getImg_path4(), p.getImg_path5() })
			if (!img.isEmpty())
				sb.append("<img src=\"").append(esc(img)).append("\">");
		// 상세설명은 쇼핑몰에 가는 HTML 그대로
		sb.append("</div><hr>").append(p.getGoods_remarks()).append("</body></html>");
		return sb.toString();
	}

	private static void row(StringBuilder sb, String label, String value) {
		// Rows with a null or empty value are left out, so the table holds only the fields that
		// are filled in.
		if (value != null && !value.isEmpty())
			sb.append("<tr><td>").append(label).append("</td><td>").append(esc(value)).append("</td></tr>");
	}

	private static String won(String amount) {
		String a = amount == null ? "" : amount.trim();
		// Anything other than plain digits, for example "12,000" or "-500", is shown escaped and
		// unformatted; "15000" becomes "15,000원".
		if (!a.matches("\\d+"))
			return esc(a);
		return String.format("%,d원", Long.parseLong(a));
	}

	private static String esc(String s) {
		// Escapes &, <, > and double quotes; & is replaced first so the entities added after it
		// are not escaped twice.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
