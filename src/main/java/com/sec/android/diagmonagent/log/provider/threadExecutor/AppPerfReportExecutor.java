/*
 * Sends one app-performance Operation to a content provider as a background task run through
 * AsyncTaskClient. run calls ReportAppPerfData, which first checks that the config and the
 * operation are not null. It then has makeAppPerfData pack the SDK version, the service id and the
 * parcelable Operation into a Bundle. It passes that Bundle to the content resolver's call with
 * method "report_aperf", and printResult logs the Bundle that comes back. Failures at each step
 * are logged rather than passed on to the caller.
 */
package com.sec.android.diagmonagent.log.provider.threadExecutor;

import android.os.Bundle;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.common.util.executor.AsyncTaskClient;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.log.provider.DiagMonConfig;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

public class AppPerfReportExecutor implements AsyncTaskClient {
    private final DiagMonConfig config;
    private final Operation operation;

    public AppPerfReportExecutor(DiagMonConfig config, Operation operation) {
        this.config = config;
        this.operation = operation;
    }

    private void ReportAppPerfData() {
        Bundle bundle;

        if (this.config == null) {
            AppLog.w("Configuration is null");
            return;
        }

        if (this.operation == null) {
            AppLog.w("operation is null");
            return;
        }

        // Null comes back only when putting a value into the Bundle threw, for example from
        // getServiceId or getSdkVersion.
        bundle = makeAppPerfData(this.operation);
        if (bundle == null) {
            AppLog.w("It can't make AppPerfData");
            return;
        }

        try {
            AppLog.i("Report AppPerf: " + this.operation.getOpName() + "(" + this.operation.getOpId() + ")");
            // Any exception from getting the context, the resolver or the provider call is caught
            // below and logged once, with no retry.
            Bundle result = config.getContext().getContentResolver().call(DiagMonUtil.URI, "report_aperf", "aperf", bundle);
            printResult(result);
        } catch (Exception e) {
            AppLog.w("Fail to app perf Data");
        }
    }

    private Bundle makeAppPerfData(Operation operation) {
        Bundle bundle = new Bundle();

        try {
            bundle.putString("sdkVersion", DiagMonUtil.getSdkVersion());
            bundle.putString("serviceId", this.config.getServiceId());
            bundle.putParcelable("theOperation", operation);
        } catch (Exception e) {
            bundle = null;
        }
        return bundle;
    }

    private void printResult(Bundle result) {
        try {
            // A null result Bundle makes this line throw, and the catch then logs the report as
            // failed.
            String result_info = result.getString("result");
            String cause = result.getString("cause");
            // The cause appears in the log only when the provider put one in the reply.
            if (cause == null) {
                AppLog.i("Results : " + result_info + ", " + this.operation.getOpName() + "(" + this.operation.getOpId() + ")");
            } else {
                AppLog.i("Results : " + result_info + ", Cause : " + cause + ", " + this.operation.getOpName() + "(" + this.operation.getOpId() + ")");
            }
        } catch (Exception e) {
            AppLog.i("Results : Failed, Cause : The result might be null");
            AppLog.w(e.getMessage());
        }
    }

    @Override
    public void run() {
        ReportAppPerfData();
    }

    @Override
    public int onFinish() {
        // Returns 0 whether or not the report succeeded.
        return 0;
    }
}
