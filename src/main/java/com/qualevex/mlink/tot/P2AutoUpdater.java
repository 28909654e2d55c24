package com.qualevex.mlink.tot;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.RepositoryTracker;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.ui.LoadMetadataRepositoryJob;
import org.eclipse.equinox.p2.ui.Policy;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Loads repository metadata, resolves updates on a job thread, then installs and, when asked,
 * restarts the workbench on success.
 */
public final class P2AutoUpdater {
    private static final boolean SHOW_PROGRESS_VIEW = false; // 원하면 true
    /**
     * Set just before the workbench restart after a successful install and never cleared here.
     */
    public static final AtomicBoolean RESTARTING_FOR_UPDATE = new AtomicBoolean(false);
    private final static URI[] DEFAULT_REPOS = new URI[] {
    	    URI.create("https://updates.example/p2/repository")
    	};

    private P2AutoUpdater() {}

    public static void scheduleAutoUpdate(boolean autoRestart) {
        if (!PlatformUI.isWorkbenchRunning()) return;

        // Defaults are added only when no repository is known. Failures to add one are ignored,
        // and the load goes on with what is known.
        ensureAtLeastOneRepo(); // 리포 없으면 기본 리포로 보강

        // p2 메타데이터 로드 잡
        ProvisioningUI ui = ProvisioningUI.getDefaultUI();
        LoadMetadataRepositoryJob loadJob = new LoadMetadataRepositoryJob(ui);
        loadJob.setUser(true);
        loadJob.setSystem(false);
        loadJob.setName("엠링크 업데이트: 메타데이터 로드 중…");

        if (SHOW_PROGRESS_VIEW) openProgressViewIfPossible();

        // 로드 끝나면 곧바로 업데이트 작업
        loadJob.addJobChangeListener(new JobChangeAdapter() {
            @Override public void done(IJobChangeEvent event) {
                if (!PlatformUI.isWorkbenchRunning()) return;
                // done() runs on a job thread after success, failure or cancel alike, so a failed
                // or cancelled load stops here and runUpdate stays on this job thread.
                int severity = event.getResult().getSeverity();
                if (severity == IStatus.ERROR || severity == IStatus.CANCEL) return;
                runUpdate(autoRestart);
            }
        });

        // 혹시 기존 로드 잡 있으면 정리하고 새로 시작
        Job.getJobManager().cancel(LoadMetadataRepositoryJob.LOAD_FAMILY);
        // Jobs of the load family are cancelled first. A cancelled earlier loadJob still fires its
        // own done listener, which then skips its runUpdate.
        loadJob.schedule();
    }

    private static void runUpdate(boolean autoRestart) {
        ProvisioningUI ui = ProvisioningUI.getDefaultUI();
        Policy policy = ui.getPolicy();
        policy.setGroupByCategory(false);
        policy.setShowLatestVersionsOnly(true);

        UpdateOperation op = ui.getUpdateOperation(null, null); // 전체 업데이트 대상 탐색
        // A null monitor with resolveModal blocks the calling thread, here the load job's thread,
        // until resolution ends.
        IStatus resolve = op.resolveModal(null);
        // 업데이트 없음 → 작업 생성 자체를 스킵
        if (resolve.getCode() == UpdateOperation.STATUS_NOTHING_TO_UPDATE) {
            return;
        }
        
        // 해결 실패만 아니면 진행
        if (!resolve.isOK() && resolve.getSeverity() == IStatus.ERROR) {
            // Warning and info results go on; only ERROR severity stops here.
            return;
        }

        // 실제 프로비저닝 작업
        ProvisioningJob job = op.getProvisioningJob(null);
        // A null job ends the run with nothing scheduled.
        if (job == null) return; // 업데이트 없음

        job.setUser(true);
        job.setSystem(false);
        job.setName("엠링크 업데이트: 설치/적용 중…");

        if (SHOW_PROGRESS_VIEW) Display.getDefault().asyncExec(P2AutoUpdater::openProgressViewIfPossible);

        job.addJobChangeListener(new JobChangeAdapter() {
            @Override public void done(IJobChangeEvent event) {
                if (!PlatformUI.isWorkbenchRunning()) return;
                // Only an OK result restarts. A failed or cancelled install leaves the workbench
                // running with no message from here.
                if (event.getResult().isOK()) {
                    // 성공했으면 재시작 플래그를 올리고 재시작
                    Display.getDefault().asyncExec(() -> {
                        if (autoRestart) {
                        	 RESTARTING_FOR_UPDATE.set(true); 
                            PlatformUI.getWorkbench().restart();
                        } else {
                            // 재시작 없이 다음 실행 때 적용
                        }
                    });
                }
            }
        });
        job.schedule();
    }

    /** 리포가 하나도 등록 안 돼 있으면 안전하게 보강 */
    private static void ensureAtLeastOneRepo() {
        ProvisioningUI ui = ProvisioningUI.getDefaultUI();
        RepositoryTracker tracker = ui.getRepositoryTracker();
        ProvisioningSession session = ui.getSession();
        if (tracker.getKnownRepositories(session).length == 0) {
            for (URI uri : DEFAULT_REPOS) {
                try { tracker.addRepository(uri, null, session); } catch (Exception ignore) {}
            }
        }
    }

    private static void openProgressViewIfPossible() {
        try {
            IWorkbenchPage page =
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            // Any failure, including having no active window, is swallowed.
            if (page != null) page.showView("org.eclipse.ui.views.ProgressView");
        } catch (Exception ignore) {}
    }
}
