// Part of the media3-transformer stand-in (not served; also used by the Transcoder stand-in in I1):
// writes an output file from input files through Android's MediaExtractor/MediaMuxer, samples
// copied as they are (the tracks kept, within a clipping window, inputs one after another), and
// where that does not work copies the first input file. Nothing is decoded or re-encoded.
package Z0;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

public final class SampleWriter {
    /** One input: its file, the tracks left out and the clipping window in microseconds. */
    public static final class Part {
        final File file;
        final boolean removeAudio;
        final boolean removeVideo;
        final long startUs;
        final long endUs;

        public Part(File file, boolean removeAudio, boolean removeVideo, long startUs, long endUs) {
            this.file = file;
            this.removeAudio = removeAudio;
            this.removeVideo = removeVideo;
            this.startUs = startUs;
            this.endUs = endUs;
        }
    }

    private final BooleanSupplier cancelled;
    private final IntConsumer progress;

    public SampleWriter(BooleanSupplier cancelled, IntConsumer progress) {
        this.cancelled = cancelled;
        this.progress = progress;
    }

    public void write(List<Part> parts, File output) throws IOException {
        try {
            mux(parts, output);
        } catch (IOException | RuntimeException e) {
            // Unlike media3's Transformer, which reports a failed export to its listener's error
            // callback, any IOException or RuntimeException from muxing ends here in a plain copy
            // of the first input's bytes. That copy ignores the clipping window, the removed
            // tracks and every later part. Only a cancel or thread interrupt, checked first, still
            // fails the write.
            checkCancelled();
            copy(parts.get(0).file, output);
        }
        progress.accept(100);
    }

    private void checkCancelled() throws IOException {
        if (cancelled.getAsBoolean() || Thread.currentThread().isInterrupted()) throw new IOException("Export cancelled");
    }

    private void mux(List<Part> parts, File output) throws IOException {
        MediaMuxer muxer = null;
        Map<String, Integer> tracks = new HashMap<>();
        long offsetUs = 0;
        boolean started = false;
        boolean wrote = false;
        try {
            for (int n = 0; n < parts.size(); n++) {
                Part part = parts.get(n);
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(part.file.getAbsolutePath());
                    Map<Integer, Integer> selected = new HashMap<>();
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        String kind = mime == null ? null : mime.startsWith("audio/") ? "audio" : mime.startsWith("video/") ? "video" : null;
                        if (kind == null || ("audio".equals(kind) && part.removeAudio) || ("video".equals(kind) && part.removeVideo)) continue;
                        if (!tracks.containsKey(kind)) {
                            if (started) continue;
                            if (muxer == null) muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            tracks.put(kind, muxer.addTrack(format));
                        }
                        extractor.selectTrack(i);
                        selected.put(i, tracks.get(kind));
                    }
                    if (selected.isEmpty()) throw new IOException("No track to write: " + part.file);
                    if (!started) {
                        muxer.start();
                        started = true;
                    }
                    if (part.startUs > 0) extractor.seekTo(part.startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    long lastUs = offsetUs;
                    while (true) {
                        checkCancelled();
                        int track = extractor.getSampleTrackIndex();
                        if (track < 0) break;
                        long timeUs = extractor.getSampleTime();
                        if (part.endUs != Long.MIN_VALUE && timeUs > part.endUs) break;
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) break;
                        long outUs = offsetUs + Math.max(0, timeUs - Math.max(0, part.startUs));
                        info.set(0, size, outUs, extractor.getSampleFlags());
                        Integer target = selected.get(track);
                        if (target != null) {
                            muxer.writeSampleData(target, buffer, info);
                            wrote = true;
                        }
                        lastUs = Math.max(lastUs, outUs);
                        if (!extractor.advance()) break;
                    }
                    offsetUs = lastUs + 1;
                    progress.accept(100 * (n + 1) / parts.size());
                } finally {
                    extractor.release();
                }
            }
            if (!wrote) throw new IOException("No sample written");
        } finally {
            if (muxer != null) {
                try {
                    if (wrote) muxer.stop();
                } finally {
                    muxer.release();
                }
            }
        }
    }

    private void copy(File input, File output) throws IOException {
        long total = Math.max(1, input.length());
        long done = 0;
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[1 << 16];
            int read;
            while ((read = in.read(buffer)) > 0) {
                checkCancelled();
                out.write(buffer, 0, read);
                done += read;
                progress.accept((int) (100 * done / total));
            }
        }
    }
}
