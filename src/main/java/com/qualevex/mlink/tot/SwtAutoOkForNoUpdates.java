package com.qualevex.mlink.tot;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * p2 업데이트 안내창(예: "업데이트를 찾을 수 없습니다")이 들어오면 자동으로 OK/기본버튼을 눌러 닫습니다.
 * - 제목/본문 텍스트를 훑어 패턴 매칭 (KO/EN 동시 지원)
 * - 테스트/필요에 따라 ENABLED 로 켜고 끄기 쉽게 차단 플래그 포함
 */
public final class SwtAutoOkForNoUpdates {

    /**
     * A compile-time constant; when false, install() adds no filter at all.
     */
    private static final boolean ENABLED = true; // ← 오토에 영향 줄까 우려될 때만 false

    private static final Pattern[] MSG = new Pattern[] {
        // EN
        Pattern.compile("No\\s+updates\\s+were\\s+found.*available\\s+software\\s+sites",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
        // KO
        Pattern.compile("업데이트.*없습니다", Pattern.DOTALL)
    };

    private SwtAutoOkForNoUpdates() {}

    /** Show 이벤트 필터 설치 */
    public static void install() {
        if (!ENABLED) return;
        if (!PlatformUI.isWorkbenchRunning()) return;
        final Display d = PlatformUI.getWorkbench().getDisplay();

        // No install guard, so each call adds another filter. The autoOkHandled flag still limits
        // clicks to one per shell.
        d.addFilter(SWT.Show, e -> {
            if (!(e.widget instanceof Shell)) return;
            final Shell shell = (Shell) e.widget;
            // 내용이 채워질 때까지 아주 짧게 지연 후 스캔/클릭
            d.timerExec(120, () -> tryAutoOk(shell));
        });
    }

    private static void tryAutoOk(Shell shell) {
        // The shell may be gone by the time the 120 ms timer fires.
        if (shell == null || shell.isDisposed()) return;

        // 이미 처리됨?
        if (Boolean.TRUE.equals(shell.getData("autoOkHandled"))) return;

        // 제목+본문 텍스트를 긁어서 패턴 매칭
        String text = shell.getText() == null ? "" : shell.getText();
        // Title and body are joined by newlines, and DOTALL lets ".*" cross them. For example, "No
        // updates were found" in one label and "available software sites" in another still match.
        text = text + "\n" + collectText(shell);

        // Each Show gets only this one check. If the text is not in place after 120 ms, the shell
        // is not tried again until it is shown again.
        if (!matches(text)) return;

        // 기본버튼 우선, 없으면 OK 버튼 탐색
        final Button ok = shell.getDefaultButton() != null && !shell.getDefaultButton().isDisposed()
                ? shell.getDefaultButton()
                : findOk(shell);

        // 한 번 처리 완료 표시
        shell.setData("autoOkHandled", Boolean.TRUE);

        // 포커스 안정 위해 한 틱 뒤로
        shell.getDisplay().timerExec(80, () -> {
            // Re-checked after the 80 ms delay. The selection event goes only to SWT listeners.
            if (ok != null && !ok.isDisposed()) {
                // 기본버튼/OK 선택 이벤트 발사
                Event e = new Event();
                e.widget = ok;
                ok.notifyListeners(SWT.Selection, e);
            } else if (!shell.isDisposed()) {
                shell.close();
            }
        });
    }

    private static boolean matches(String t) {
        if (t == null) return false;
        // Mnemonic markers are removed, so "No &updates" reads as "No updates".
        String s = t.replace("&", ""); // accelerator 제거
        for (Pattern p : MSG) if (p.matcher(s).find()) return true;
        return false;
    }

    private static String collectText(Composite root) {
        StringBuilder sb = new StringBuilder(256);
        collect(root, sb);
        return sb.toString();
    }

    /**
     * Only Label and Link text is read here; Text and Button contents are never matched.
     */
    private static void collect(Composite parent, StringBuilder out) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Composite) {
                collect((Composite) c, out);
            } else if (c instanceof Label) {
                String t = ((Label) c).getText();
                if (t != null && !t.isEmpty()) out.append(t).append('\n');
            } else if (c instanceof Link) {
                String t = ((Link) c).getText();
                if (t != null && !t.isEmpty()) out.append(t).append('\n');
            }
        }
    }

    private static Button findOk(Composite root) {
        // 기본버튼이 없을 수 있으니 트리 탐색
        return findButton(root, "OK", "확인");
    }

    /**
     * Push buttons only, compared case-insensitively with '&' removed. The first match depth-first
     * wins.
     */
    private static Button findButton(Control c, String... labels) {
        if (c instanceof Button) {
            Button b = (Button) c;
            if ((b.getStyle() & SWT.PUSH) != 0) {
                String txt = b.getText() == null ? "" : b.getText().replace("&", "");
                for (String want : labels) if (txt.equalsIgnoreCase(want)) return b;
            }
        }
        if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                Button r = findButton(child, labels);
                if (r != null) return r;
            }
        }
        return null;
    }
}
