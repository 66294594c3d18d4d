package jp.quadevex.akjrcp.audiotools.spectrogram;

/**
 * What a spectrogram tile reads from the strip it belongs to.
 */
public interface SpectrogramDrawInfo {
    public int getSampleRate();
}
