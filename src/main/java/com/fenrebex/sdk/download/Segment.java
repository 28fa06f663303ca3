/*
 * Describes one byte range of a download: start and end offsets, the bytes already written in
 * progress, and the tag and uri it belongs to. SegmentTask resumes at start + progress.
 */
package com.fenrebex.sdk.download;

public final class Segment {
    int threadId;
    String tag;
    String uri;
    long start;
    long end;
    long progress;

    public Segment() {
    }

    public Segment(int threadId, String tag, String uri, long start, long end) {
        this.threadId = threadId;
        this.tag = tag;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.progress = 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // tag follows threadId with no separator, for example threadId=2ab,uri=...
        sb.append("threadId=").append(threadId).append(tag).append(",uri=").append(uri)
                .append(",start=").append(start)
                .append(",end=").append(end)
                .append(",progress=").append(progress);
        return sb.toString();
    }
}
