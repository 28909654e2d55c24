package com.qualevex.mlink.tot;

import com.qualevex.mlink.tot.logging.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * p2 "Updates" 패널이 'No updates were found.' 류 대화상자를 띄우는 순간을 가로채
 * 자동으로 OK를 누른다.
 *
 *  - Debug Console에 매칭/클릭/클로즈 로그를 남겨서 동작 확인 가능.
 */
public final class NoUpdateDialogKiller {

    /**
     * Set once by install() and never reset, so every later call returns early for the life of the
     * class.
     */
    private static final AtomicBoolean INSTALLED = new AtomicBoolean(false);
    /**
     * Read once from the JVM system property mlink.debug at class load. When true, the title and
     * normalized text of every scanned shell are logged, not only information-like ones.
     */
    private static final boolean DEBUG = Boolean.getBoolean("mlink.debug");

    /** p2가 낼 수 있는 메시지 패턴(EN/KO/깨짐까지 커버) */
    private static final Pattern[] MSG = new Pattern[] {
            // EN
            Pattern.compile("no\\s+updates\\s+were\\s+found", Pattern.CASE_INSENSITIVE),
            Pattern.compile("available\\s+software\\s+sites", Pattern.CASE_INSENSITIVE),
            // KO (깨진 바이트에도 일부는 문자열로 대응)
            Pattern.compile("\ufffd\ubfbd\ufffd\ub732\ufffd\uc520\ufffd\ub4c3[^\\n]*\ufffd\ubfbe\ufffd\ub4bf"),
            Pattern.compile("\ufffd\ubfbd\ufffd\ub732\ufffd\uc520\ufffd\ub4c3[^\\n]*\uf9e1\uc5a0\uc4e3\\s*\ufffd\ub2d4\\s*\ufffd\ubfbe")
    };

    private NoUpdateDialogKiller() {}

    /**
     * Must run on the display thread, because Display.addFilter and timerExec throw SWTException
     * from any other thread.
     */
    public static void install() {
        // 1) SWT를 아직 모르면 안전하게 스킵 (IDE headless 등)
        if (!PlatformUI.isWorkbenchRunning()) {
        	AppLog.info("NoUpdateDialogKiller.install() skipped: workbench not running");
            return;
        }

        // 2) 중복 설치 방지
        if (!INSTALLED.compareAndSet(false, true)) {
        	AppLog.info("NoUpdateDialogKiller.install() skipped: already installed");
            return;
        }
        AppLog.info("NoUpdateDialogKiller.install(): OK");


        Display d = PlatformUI.getWorkbench().getDisplay();

        // 최소한의 타이머 감시만 시작
        startScanner(d, 750);
        AppLog.info("install: after startScanner");

        // 4) 참고용: 이벤트 필터도 붙이긴 하되(안에서) AppLog로만 찍고 타이머에서 처리
        Listener l = e -> {
            if (e.widget instanceof Shell) {
                Shell sh = (Shell) e.widget;
                AppLog.info("ShellEvent: type=" + (e.type == SWT.Show ? "Show" : "Activate")
                        + ", title='" + safe(sh.getText()) + "', style=0x" + Integer.toHexString(sh.getStyle()));
                // 이벤트 콜백에서는 아무 조작도 하지 않음 (중첩/재진입 방지)
                // 그래도 혹시 모를 누락 방지를 위해 굉장히 짧은 지연으로만 재확인
                d.timerExec(40, () -> tryKill(sh, "event#1"));
                // The retries at 40, 200 and 500 ms cover dialogs whose labels are filled in after
                // Show. Once one retry has matched, the noUpdateKilled flag turns the later ones
                // into no-ops.
                d.timerExec(200, () -> tryKill(sh, "event#2"));
                d.timerExec(500, () -> tryKill(sh, "event#3"));
            }
        };
        // Show and Activate share this listener, so a shell that fires both gets six delayed
        // checks. The flag still limits it to one click.
        d.addFilter(SWT.Show, l);
        // 리디렉트/포커스로 Activate만 젓는 경우가 있어 같이 건다(깊은 동작은 없음)
        d.addFilter(SWT.Activate, l);
    }

    /** 타이머 기반 스캐너 + 재스케줄 1줄 */
    private static void startScanner(Display d, int intervalMs) {
        // Reschedules itself only after a full pass, so passes never overlap. The chain stops for
        // good once the display is disposed.
        Runnable r = new Runnable() {
            @Override public void run() {
                if (d.isDisposed()) return;
                for (Shell s : d.getShells()) tryKill(s, "scan");
                d.timerExec(intervalMs, this);
            }
        };
        // A delay of 0 runs the first pass on a later event-loop turn, not inside install().
        d.timerExec(0, r);
    }

    /** 안전한 시점에 한 번만 처리 */
    private static void tryKill(Shell shell, String origin) {
    	AppLog.info("tryKill: begin [" + origin + "]");
        // Delayed retries often arrive after the dialog is already gone.
        if (shell == null || shell.isDisposed()) return;

        AppLog.info("tryKill: shell ok [" + origin + "] title='" + safe(shell.getText()) + "'");

        // 이미 처리됨?
        if (Boolean.TRUE.equals(shell.getData("noUpdateKilled"))) return;
        AppLog.info("tryKill: noUpdateKilled ok [" + origin + "]");

        String title = safe(shell.getText());
        String payloadRaw = title + "\n" + collectText(shell);
        String normalized = normalize(payloadRaw);

        // 터미널(디버그 콘솔)에 실제 들어온 문자열을 그대로 찍어 패턴 검증
        if (DEBUG || titleMatches(title)) {
            AppLog.debug("Killer.try [" + origin + "] title='" + title + "'");
            AppLog.debug("Killer.try [" + origin + "] normalized='" + normalized + "'");
        }

        AppLog.info("tryKill: before matches(normalized) [" + origin + "]");

        // 1) 기존 텍스트 매칭 시도 (영문/KOR/mojibake)
        boolean contentHit = matches(normalized);
        // 2) 구조적 백업 매칭: 인포성 / 링크 존재 / OK류 버튼 존재
        boolean structuralHit = isInfoLike(shell) && hasAnyLink(shell) &&
                findPush(shell, "OK", "\ufffd\uc197\ufffd\uc524", "Close", "\ufffd\ub595\u6e72\ufffd") != null;

        // Either test alone is enough: a text pattern hit, or an information-like title together
        // with a Link and an OK or Close push button.
        if (!contentHit && !structuralHit) return;

        // Marked before the click is queued, so scans and retries during the 50 ms delay cannot
        // queue a second click.
        shell.setData("noUpdateKilled", Boolean.TRUE);
        AppLog.info("Killer.MATCH [" + origin + "] \ufffd\ub102 auto-close" + 
        	    " (contentHit=" + contentHit + ", structuralHit=" + structuralHit + ")" + 
        	    ", title='" + title + "'");

        
        // OK/기본버튼 우선 → 없으면 shell.close()
        final Button ok = shell.getDefaultButton() != null && !shell.getDefaultButton().isDisposed()
                ? shell.getDefaultButton()
                : findPush(shell, "OK", "\ufffd\uc197\ufffd\uc524", "Close", "\ufffd\ub595\u6e72\ufffd");

        // 포커스/타이밍을 한 틱 뒤로 살짝 밀어서 네이티브 event dispatch 후에 조작
        shell.getDisplay().timerExec(50, () -> {
            // Re-checked because the button or shell may be disposed within the 50 ms.
            // notifyListeners reaches only SWT Selection listeners and sends no native click. With
            // no button at all, the shell is closed instead.
            if (ok != null && !ok.isDisposed()) {
                Event e = new Event();
                e.widget = ok;
                ok.notifyListeners(SWT.Selection, e);
                AppLog.info("Killer.CLICK [" + origin + "] default/OK button notified");
            } else if (!shell.isDisposed()) {
                shell.close();
                AppLog.info("Killer.CLOSE [" + origin + "] shell.close() called");
            }
        });
    }

    /** 제목만으로 알림 계열인지 판단(EN/KO/깨짐 혼용) */
    private static boolean titleMatches(String title) {
        String t = title.toLowerCase();
        // Only decides extra debug logging and takes no part in matching. The input is
        // lower-cased, so the literals here must be lower case.
        return t.contains("\ufffd\uc819\u8e42\ufffd") || t.contains("information") || t.contains("software updates");
    }

    private static String safe(String s) { return s == null ? "" : s; }

    /** 제목이 정보/메시지 계열 대화상자인지 */
    private static boolean isInfoLike(Shell shell) {
        String t = safe(shell.getText()).toLowerCase();
        // Unlike titleMatches, this also accepts "message", and it is part of the structural
        // match.
        return t.contains("\ufffd\uc819\u8e42\ufffd") || t.contains("information") || t.contains("message");
    }

    // ------------------------ 유틸 ------------------------

    /** 하위 트리에 Link 위젯이 하나라도 있는지 */
    private static boolean hasAnyLink(Composite root) {
        return findFirst(root, Link.class) != null;
    }

    /**
     * Depth-first in child order. Returns the first control of the type, or null if there is none.
     */
    private static <T extends Control> T findFirst(Composite parent, Class<T> type) {
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Composite) {
                T r = findFirst((Composite)c, type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** 패턴 매칭(normalize된 전체 문자열 대상) */
    private static boolean matches(String s) {
    	// Runs for every shell on every scan, so the whole normalized text is logged each time.
    	AppLog.info("matches: " + s);
        for (Pattern p : MSG) if (p.matcher(s).find()) return true;
        return false;
    }

    /** 모지바케/HTML→유사 ASCII로 정규화해서 정규식에 넣기 쉽게 만듦 */
    private static String normalize(String raw) {
        if (raw == null) return "";
        String s = raw;
        // Every '&' is dropped, including a literal "&&", so patterns must not rely on '&'.
        s = s.replace("&", ""); // 단축/밑줄 표시 제거

        // HTML 태그 제거(혹시 붙을 경우)
        s = s.replaceAll("<[^>]+>", " ");
        // 깨진 문자열은 복구하지 않고 그대로 둔다.
        // 자주 쓰는 단어가 일부라도 살아있으면 패턴으로 커버.
        s = s.replace('\u00A0', ' '); // NBSP
        // Newlines also become spaces here. Example: "No<b>updates</b>\n were" turns into "No
        // updates were". After this step "[^\n]*" can span the whole text.
        s = s.replaceAll("\\s+", " ");
        return s.trim();
    }

    /** 컴포넌트 트리의 텍스트를 모아 하나의 큰 문자열로 */
    private static String collectText(Composite root) {
        StringBuilder sb = new StringBuilder(256);
        collect(root, sb);
        return sb.toString();
    }

    /**
     * Composites are only descended into, and their own text is not read. Only Label, Link, Text
     * and Button add text, one line each, and empty texts are skipped.
     */
    private static void collect(Composite parent, StringBuilder out) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Composite) {
                collect((Composite)c, out);
            } else if (c instanceof Label) {
                String x = ((Label)c).getText();
                if (x != null && !x.isEmpty()) out.append(x).append('\n');
            } else if (c instanceof Link) {
                String x = ((Link)c).getText();
                if (x != null && !x.isEmpty()) out.append(x).append('\n');
            } else if (c instanceof Text) {
                String x = ((Text)c).getText();
                if (x != null && !x.isEmpty()) out.append(x).append('\n');
            } else if (c instanceof Button) {
                // 문구가 버튼에 섞여있을 수도 있으니 포함
                String x = ((Button)c).getText();
                if (x != null && !x.isEmpty()) out.append(x).append('\n');
            }
        }
    }

    /** 버튼 찾기 (텍스트 매칭, 하이라이터 제거 &) */
    private static Button findPush(Control c, String... labels) {
        if (c instanceof Button) {
            Button b = (Button)c;
            // Only SWT.PUSH buttons count, so check or radio buttons with the same text are
            // ignored. The comparison is case-insensitive after removing '&', so "&OK" matches
            // "ok".
            if ((b.getStyle() & SWT.PUSH) != 0) {
                String txt = safe(b.getText());
                // 단축키 표시 제거
                txt = txt.replace("&", "");
                for (String want : labels) {
                    if (txt.equalsIgnoreCase(want)) return b;
                }
            }
        }
        // A Shell is a Composite, so searching from the shell covers the whole dialog, and the
        // first match in tree order wins.
        if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                Button r = findPush(child, labels);
                if (r != null) return r;
            }
        }
        return null;
    }
}
