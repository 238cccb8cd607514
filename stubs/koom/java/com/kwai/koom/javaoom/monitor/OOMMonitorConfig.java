// Stand-in for KOOM (com.kwai.koom), an OOM monitor the registry does not serve (its heap dumper is native): the
// monitor here samples the Java heap and thread count and writes a JSON report when a threshold is passed.
package com.kwai.koom.javaoom.monitor;

public class OOMMonitorConfig {
    final int threadThreshold;
    final int fdThreshold;
    final float heapThreshold;
    final long vssSizeThreshold;
    final int maxOverThresholdCount;
    final int analysisMaxTimesPerVersion;
    final long analysisPeriodPerVersion;
    final long loopInterval;
    final boolean enableHprofDumpAnalysis;
    final OOMHprofUploader hprofUploader;
    final OOMReportUploader reportUploader;

    OOMMonitorConfig(Builder b) {
        threadThreshold = b.threadThreshold;
        fdThreshold = b.fdThreshold;
        heapThreshold = b.heapThreshold;
        vssSizeThreshold = b.vssSizeThreshold;
        maxOverThresholdCount = b.maxOverThresholdCount;
        analysisMaxTimesPerVersion = b.analysisMaxTimesPerVersion;
        analysisPeriodPerVersion = b.analysisPeriodPerVersion;
        loopInterval = b.loopInterval;
        enableHprofDumpAnalysis = b.enableHprofDumpAnalysis;
        hprofUploader = b.hprofUploader;
        reportUploader = b.reportUploader;
    }

    public static class Builder {
        private int threadThreshold = 450;
        private int fdThreshold = 1000;
        private float heapThreshold = 0.9f;
        private long vssSizeThreshold = 3_650_000L;
        private int maxOverThresholdCount = 3;
        private int analysisMaxTimesPerVersion = 5;
        private long analysisPeriodPerVersion = 15L * 24 * 60 * 60 * 1000;
        private long loopInterval = 15_000L;
        private boolean enableHprofDumpAnalysis = true;
        private OOMHprofUploader hprofUploader;
        private OOMReportUploader reportUploader;

        public Builder setThreadThreshold(int threadThreshold) {
            this.threadThreshold = threadThreshold;
            return this;
        }

        public Builder setFdThreshold(int fdThreshold) {
            this.fdThreshold = fdThreshold;
            return this;
        }

        public Builder setHeapThreshold(float heapThreshold) {
            this.heapThreshold = heapThreshold;
            return this;
        }

        public Builder setVssSizeThreshold(int vssSizeThreshold) {
            this.vssSizeThreshold = vssSizeThreshold;
            return this;
        }

        public Builder setMaxOverThresholdCount(int maxOverThresholdCount) {
            this.maxOverThresholdCount = maxOverThresholdCount;
            return this;
        }

        public Builder setAnalysisMaxTimesPerVersion(int analysisMaxTimesPerVersion) {
            this.analysisMaxTimesPerVersion = analysisMaxTimesPerVersion;
            return this;
        }

        public Builder setAnalysisPeriodPerVersion(long analysisPeriodPerVersion) {
            this.analysisPeriodPerVersion = analysisPeriodPerVersion;
            return this;
        }

        public Builder setLoopInterval(long loopInterval) {
            this.loopInterval = loopInterval;
            return this;
        }

        public Builder setEnableHprofDumpAnalysis(boolean enableHprofDumpAnalysis) {
            this.enableHprofDumpAnalysis = enableHprofDumpAnalysis;
            return this;
        }

        public Builder setHprofUploader(OOMHprofUploader hprofUploader) {
            this.hprofUploader = hprofUploader;
            return this;
        }

        public Builder setReportUploader(OOMReportUploader reportUploader) {
            this.reportUploader = reportUploader;
            return this;
        }

        public OOMMonitorConfig build() {
            return new OOMMonitorConfig(this);
        }
    }
}
