/*
 * Sends a project-info request for one project id and key, guarded by a read flag in
 * ProjectService. onAdded sets the flag as soon as the job is queued, and onRun sends the request
 * only if the flag is still set, then clears it.
 */
package biz.drarenor.iwc.bossattraction.appmanager.jobs;

import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.core.restful.external.project.ProjectInfoEndpoint;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class ProjectReadJob extends Job {

    private String projectId;
    private String projectKey;

    public ProjectReadJob(final String projectId, final String projectKey) {
        super(new Params(300)
                .a()
                .a(10 * 100L)
                .a("project_read")
                .b());
        this.projectId = projectId;
        this.projectKey = projectKey;
    }

    @Override
    public void onAdded() {
        ProjectService.getInstance().markRead(projectId, projectKey);
    }

    @Override
    public void onRun() {
        // Nothing is sent if isRead reports false, e.g. after markUnread has already run for the
        // same id and key.
        if (!ProjectService.getInstance().isRead(projectId, projectKey)) {
            return;
        }

        new ProjectInfoEndpoint(projectId, projectKey).sendNow();
        ProjectService.getInstance().markUnread(projectId, projectKey);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable,
            int runCount,
            int maxRunCount) {
        return null;
    }
}
