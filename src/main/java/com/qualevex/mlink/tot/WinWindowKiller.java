package com.qualevex.mlink.tot;

import com.qualevex.mlink.tot.logging.AppLog;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * A background thread that polls all visible top-level windows of this process and posts WM_CLOSE
 * to those whose title matches. It runs on Windows only.
 */
public final class WinWindowKiller implements Runnable {
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);
    private static Thread thread;

    // p2 알림창 제목 패턴(영/한)
    private static final List<Pattern> MSG = Arrays.asList(
        Pattern.compile("no\\s+updates\\s+were\\s+found", Pattern.CASE_INSENSITIVE),
        Pattern.compile("available\\s+software\\s+sites", Pattern.CASE_INSENSITIVE),
        Pattern.compile("information", Pattern.CASE_INSENSITIVE),
        Pattern.compile("정보")
    );

    private WinWindowKiller() {}

    public static void start() {
        if (!isWindows()) return;
        if (!RUNNING.compareAndSet(false, true)) return;
        thread = new Thread(new WinWindowKiller(), "WinWindowKiller");
        // A daemon thread, so it never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
        AppLog.info("WinWindowKiller: started");
    }
    public static void stop() { 
    	// An interrupted sleep lands in the catch, the 1000 ms back-off then runs in full, and the
    	// loop exits on the cleared flag.
    	RUNNING.set(false); 
    	if (thread != null) thread.interrupt(); 
    	thread = null; 
    }

    @Override public void run() {
        final int myPid = Kernel32.INSTANCE.GetCurrentProcessId();
        final User32 user = User32.INSTANCE;

        while (RUNNING.get()) {
            try {
                user.EnumWindows((hWnd, data) -> {
                	AppLog.info("WinWindowKiller: run start");
                    // 보이는 창만
                    if (!user.IsWindowVisible(hWnd)) return true;
                    

                    // 내 프로세스 창인지 확인
                    IntByReference pidRef = new IntByReference();
                    user.GetWindowThreadProcessId(hWnd, pidRef);
                    AppLog.info("WinWindowKiller: run myPid");
                    AppLog.info("WinWindowKiller: run myPid"+pidRef.getValue()+":"+myPid);
                    // Windows of other processes are skipped, so only this JVM's windows are
                    // closed.
                    if (pidRef.getValue() != myPid) return true;

                    // 제목 읽기
                    char[] buf = new char[1024];
                    // Titles beyond 1024 chars are cut off. A length of 0 gives an empty title,
                    // which no pattern matches.
                    int len = user.GetWindowText(hWnd, buf, buf.length);
                    String title = len > 0 ? new String(buf, 0, len) : "";
                    
                    AppLog.info("WinWindowKiller: run title: " + title);
                    
                    if (matches(title)) {
                        // 부드럽게(허용된 상태면) WM_CLOSE (ESC 상등의 효과)
                        AppLog.info("WinWindowKiller MATCH → WM_CLOSE, title='" + title + "'");
                        // PostMessage returns without waiting. A window still open on the next
                        // pass is posted WM_CLOSE again.
                        user.PostMessage(hWnd, WinUser.WM_CLOSE, null, null);
                    }
                    return true;
                }, Pointer.NULL);

                // The pause between full enumerations, giving roughly one to two passes per
                // second.
                Thread.sleep(600); // ~1.5회/초
            } catch (Throwable t) {
                AppLog.warn("WinWindowKiller loop error: " + t);
                try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
            }
        }
    }

    private static boolean matches(String title) {
    	AppLog.info("WinWindowKiller: matches" + title);
        if (title == null) return false;
        String t = title.trim();
        // Any title containing "information", in any case, matches, not only update dialogs.
        for (Pattern p : MSG) if (p.matcher(t).find()) return true;
        return false;
    }

    private static boolean isWindows() {
        // Any os.name containing "win", ignoring case, counts, e.g. "Windows 11".
        String os = System.getProperty("os.name", "").toLowerCase();
        return os.contains("win");
    }
}
