/*
 * Changes the speed and pitch of interleaved 16-bit PCM audio. processStream consumes the
 * numInputFrames frames held in inputBuffer and time-stretches them by speed/pitch, using
 * pitch-period search and overlap-add, into outputBuffer. It then linearly resamples the newly
 * produced frames by rate*pitch through pitchBuffer. Leftover input, leftover pitch frames and the
 * counters inIndex and outIndex stay in fields between calls, so one instance must handle one
 * continuous stream in order. Counts are in frames, and array indexes are frames times
 * numChannels.
 */
package unnamed;

import java.util.Arrays;

public final class SonicResampler {

    public final int numChannels;
    public final int sampleRate;
    public final float speed;
    public final float pitch;
    /**
     * At 48000 Hz with nominalRate 44100 this is about 1.088. It multiplies pitch to give the
     * resampling ratio.
     */
    public final float rate;
    public final int minPeriod;
    public final int maxPeriod;
    /**
     * At 44100 Hz, minPeriod is 110, maxPeriod is 678 and maxRequired is 1356 frames.
     * processStream needs maxRequired frames before it searches for a period.
     */
    public final int maxRequired;
    /**
     * Holds the mono averages that downSample writes and findPitchPeriod reads; its length never
     * changes from maxRequired.
     */
    public final short[] downSampleBuf;
    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] pitchBuffer;
    public int numInputFrames;
    public int numOutputFrames;
    public int numPitchFrames;
    /**
     * Set by each findPitchPeriod call to the average difference per frame at the best lag
     * (avgDiffMin) and at the worst lag (avgDiffMax).
     */
    public int avgDiffMin;
    public int avgDiffMax;
    /**
     * Integer time counters for the resampler. They persist across calls and return to 0 when
     * outIndex reaches the scaled old rate.
     */
    public int inIndex;
    public int outIndex;
    /**
     * lastPeriod is the previous period found, while prevPeriod stores the previous avgDiffMin
     * rather than a period.
     */
    public int lastPeriod;
    public int prevPeriod;
    /**
     * While this is positive, processStream copies that many input frames unchanged instead of
     * searching for a period.
     */
    public int pendingSilence;

    public SonicResampler(
            int sampleRate, int numChannels, float speed, float pitch, int nominalRate) {
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.speed = speed;
        this.pitch = pitch;
        // The cast makes this a float division, so a ratio such as 1.088 is not truncated to 1.
        rate = ((float) sampleRate) / nominalRate;
        minPeriod = sampleRate / 400;
        maxPeriod = sampleRate / 65;
        maxRequired = 2 * maxPeriod;
        downSampleBuf = new short[maxRequired];
        // All three buffers start at maxRequired frames and grow only through ensureCapacity.
        inputBuffer = new short[maxRequired * numChannels];
        outputBuffer = new short[maxRequired * numChannels];
        pitchBuffer = new short[maxRequired * numChannels];
    }

    public static void overlapAdd(
            int numSamples,
            int numChannels,
            short[] out,
            int outPos,
            short[] rampDown,
            int rampDownPos,
            short[] rampUp,
            int rampUpPos) {
        // Linear cross-fade for each channel: at step t the output weights rampDown by (n - t)/n
        // and rampUp by t/n. For example, n = 4 and t = 1 give weights of 3/4 and 1/4.
        for (int i = 0; i < numChannels; i++) {
            int o = outPos * numChannels + i;
            int u = rampUpPos * numChannels + i;
            int d = rampDownPos * numChannels + i;
            for (int t = 0; t < numSamples; t++) {
                out[o] = (short) ((rampDown[d] * (numSamples - t) + rampUp[u] * t) / numSamples);
                o += numChannels;
                d += numChannels;
                u += numChannels;
            }
        }
    }

    public final void appendToOutput(short[] in, int start, int frames) {
        // frames counts whole frames; the copy scales it by numChannels to get samples.
        outputBuffer = ensureCapacity(outputBuffer, numOutputFrames, frames);
        System.arraycopy(
                in, start * numChannels, outputBuffer, numOutputFrames * numChannels, frames * numChannels);
        numOutputFrames += frames;
    }

    public final void downSample(short[] buffer, int position, int skip) {
        int sum;
        // Averages skip frames over every channel into one mono value. With skip 11 and 2
        // channels, each value sums 22 samples, and maxRequired/skip values are produced.
        int numFrames = maxRequired / skip;
        int samplesPerValue = numChannels * skip;
        position *= numChannels;
        for (int i = 0; i < numFrames; i++) {
            sum = 0;
            for (int j = 0; j < samplesPerValue; j++) {
                sum += buffer[i * samplesPerValue + position + j];
            }
            downSampleBuf[i] = (short) (sum / samplesPerValue);
        }
    }

    public final short[] ensureCapacity(short[] out, int frameCount, int additionalFrames) {
        int currentFrames = out.length / numChannels;
        int requiredFrames = frameCount + additionalFrames;
        // Growth is to 1.5 times the current frames plus the request. With 1356 frames present,
        // all in use, and 100 more requested, the buffer becomes 2134 frames.
        return requiredFrames <= currentFrames
                ? out
                : Arrays.copyOf(out, (currentFrames * 3 / 2 + additionalFrames) * numChannels);
    }

    public final int findPitchPeriod(short[] samples, int position, int minPeriod, int maxPeriod) {
        int period = 0;
        int value = 1;
        int diff = 0;
        int offsetPosition = position * numChannels;
        int minDiffOffset = 0;
        int maxDiffOffset = 255;
        // Each lag from minPeriod to maxPeriod is scored by summing absolute differences between
        // the window and the same window shifted by that lag.
        for (int offset = minPeriod; offset <= maxPeriod; offset++) {
            diff = 0;
            for (int i = 0; i < offset; i++) {
                diff +=
                        Math.abs(samples[offsetPosition + i] - samples[offsetPosition + offset + i]);
            }

            // Compares diff/offset with value/period by cross-multiplying, so no division is
            // needed. While period is still 0, the left side is 0, so the first lag always wins.
            if (diff * period < value * offset) {
                period = offset;
                value = diff;
            }

            // Tracks the lag with the largest diff/offset. Starting from 0 over 255, the first lag
            // with a positive diff takes over.
            if (diff * maxDiffOffset > minDiffOffset * offset) {
                maxDiffOffset = offset;
                minDiffOffset = diff;
            }
        }

        // Per-frame integer averages for the best and worst lags; processStream uses them to
        // decide whether to keep the previous period.
        avgDiffMin = value / period;
        avgDiffMax = minDiffOffset / maxDiffOffset;
        return period;
    }

    public final void processStream() {
        int skip;
        int minPeriod;
        int maxPeriod;
        int numSamples;
        int period;
        int newPosition;
        int position;
        int startOutputFrames = numOutputFrames;
        // s drives the time stretch and r drives the resampling afterwards. For example, speed 1
        // and pitch 2 give s = 0.5 and r = 2 * rate.
        float s = speed / pitch;
        float r = rate * pitch;
        // A ratio within 0.00001 of 1 skips stretching and moves all input straight to the output.
        if (s > 1.00001 || s < 0.99999) {
            // With fewer than maxRequired frames, nothing is consumed and the input waits for the
            // next call.
            if (numInputFrames >= maxRequired) {
                position = 0;
                do {
                    if (pendingSilence <= 0) {
                        // Down-sampling step: 44100 Hz gives 11, and any rate below 8000 gives 1.
                        skip = sampleRate;
                        if (skip > 4000) {
                            skip /= 4000;
                        } else {
                            skip = 1;
                        }
                        maxPeriod = this.maxPeriod;
                        minPeriod = this.minPeriod;
                        // Mono audio at step 1 is searched directly; every other case averages
                        // into downSampleBuf first.
                        if (numChannels == 1 && skip == 1) {
                            period = findPitchPeriod(inputBuffer, position, minPeriod, maxPeriod);
                        } else {
                            downSample(inputBuffer, position, skip);
                            period =
                                    findPitchPeriod(
                                            downSampleBuf,
                                            0,
                                            minPeriod / skip,
                                            maxPeriod / skip);
                            if (skip != 1) {
                                // Refine the coarse period found on the down-sampled signal.
                                period *= skip;
                                // Narrows the refined search to 4 steps either side of the coarse
                                // result. A coarse 20 with skip 11 becomes 220 and searches 176 to
                                // 264 frames.
                                minPeriod = Math.max(minPeriod, period - 4 * skip);
                                maxPeriod = Math.min(maxPeriod, period + 4 * skip);
                                if (numChannels == 1) {
                                    period = findPitchPeriod(inputBuffer, position, minPeriod, maxPeriod);
                                } else {
                                    downSample(inputBuffer, position, 1);
                                    period =
                                            findPitchPeriod(downSampleBuf, 0, minPeriod, maxPeriod);
                                }
                            }
                        }
                        newPosition = period;
                        // Keeps the previous period when the new match is weak. For example,
                        // avgDiffMin 10, avgDiffMax 25 and prevPeriod 6 pass every test (25 <= 30
                        // and 20 > 18).
                        if (avgDiffMin != 0
                                && lastPeriod != 0
                                && avgDiffMax <= avgDiffMin * 3
                                && avgDiffMin * 2 > prevPeriod * 3) {
                            newPosition = lastPeriod;
                        }
                        prevPeriod = avgDiffMin;
                        lastPeriod = period;
                        if (s > 1.0f) {
                            if (s >= 2.0f) {
                                // For s >= 2 the fade is shortened. Period 100 and s = 3 fade 50
                                // frames and advance 150 input frames, which keeps the 3:1 ratio.
                                numSamples = (int) (newPosition / (s - 1.0f));
                            } else {
                                numSamples = newPosition;
                                // For 1 < s < 2 the fade spans a full period and extra frames are
                                // copied later. With s = 1.5 and period 100, pendingSilence is
                                // 100, so 300 input frames yield 200 output frames.
                                pendingSilence = (int) (((2.0f - s) * newPosition) / (s - 1.0f));
                            }
                            outputBuffer =
                                    ensureCapacity(outputBuffer, numOutputFrames, numSamples);
                            overlapAdd(
                                    numSamples,
                                    numChannels,
                                    outputBuffer,
                                    numOutputFrames,
                                    inputBuffer,
                                    position,
                                    inputBuffer,
                                    position + newPosition);
                            numOutputFrames += numSamples;
                            position += numSamples + newPosition;
                        } else {
                            if (s < 0.5f) {
                                // Slowing down copies one period unchanged, then fades it into a
                                // repeat. With s = 0.25 and period 100, numSamples is 33, so 33
                                // input frames yield 133 output frames.
                                numSamples = (int) ((newPosition * s) / (1.0f - s));
                            } else {
                                numSamples = newPosition;
                                // With s = 0.75 and period 100, pendingSilence is 200: 100 input
                                // frames yield 200 output frames, then 200 more pass through
                                // unchanged.
                                pendingSilence = (int) (((2.0f * s - 1.0f) * newPosition) / (1.0f - s));
                            }
                            int originalPosition =
                                    position;
                            outputBuffer =
                                    ensureCapacity(outputBuffer, numOutputFrames, newPosition + numSamples);
                            System.arraycopy(
                                    inputBuffer,
                                    position * numChannels,
                                    outputBuffer,
                                    numOutputFrames * numChannels,
                                    newPosition * numChannels);
                            // The fade runs from the frames one period ahead back into the frames
                            // at the original position, so the output rejoins the input where
                            // position now points.
                            overlapAdd(
                                    numSamples,
                                    numChannels,
                                    outputBuffer,
                                    numOutputFrames + newPosition,
                                    inputBuffer,
                                    originalPosition + newPosition,
                                    inputBuffer,
                                    originalPosition);
                            numOutputFrames += newPosition + numSamples;
                            position += numSamples;
                        }
                    } else {
                        // Each pass-through chunk is capped at maxRequired frames, so a long
                        // pendingSilence spreads over several iterations or calls.
                        numSamples = Math.min(maxRequired, pendingSilence);
                        appendToOutput(inputBuffer, position, numSamples);
                        pendingSilence -= numSamples;
                        position += numSamples;
                    }
                } while (position + maxRequired <= numInputFrames);
                numSamples = numInputFrames - position;
                // Moves the unconsumed tail to the front so the next call continues from it.
                System.arraycopy(
                        inputBuffer, position * numChannels, inputBuffer, 0, numSamples * numChannels);
                numInputFrames = numSamples;
            }
        } else {
            appendToOutput(inputBuffer, 0, numInputFrames);
            numInputFrames = 0;
        }
        // Resamples only the frames added during this call, and only when r differs from 1.
        if (r != 1.0f && numOutputFrames != startOutputFrames) {
            // sampleRate 44100 and r = 2 give 22050 and 44100, which halving reduces to 5512 and
            // 11025.
            int newRate = (int) (sampleRate / r);
            int oldRate = this.sampleRate;
            // Scale both rates down so the interpolation products stay small.
            while (newRate > 16384 || oldRate > 16384) {
                newRate /= 2;
                oldRate /= 2;
            }
            numSamples = numOutputFrames - startOutputFrames;
            pitchBuffer = ensureCapacity(pitchBuffer, numPitchFrames, numSamples);
            System.arraycopy(
                    outputBuffer,
                    startOutputFrames * numChannels,
                    pitchBuffer,
                    numPitchFrames * numChannels,
                    numSamples * numChannels);
            // Rewinds the output count so the resampled frames overwrite the ones just moved into
            // pitchBuffer.
            numOutputFrames = startOutputFrames;
            numPitchFrames += numSamples;
            position = 0;
            // Each neighbouring pair of pitch frames produces output frames until the scaled
            // output time passes the next input edge. The last frame is kept back as the left side
            // for the next call.
            while (position < numPitchFrames - 1) {
                while ((outIndex + 1) * newRate > inIndex * oldRate) {
                    outputBuffer = ensureCapacity(outputBuffer, numOutputFrames, 1);
                    for (int j = 0; j < numChannels; j++) {
                        short left = pitchBuffer[position * numChannels + j];
                        short right = pitchBuffer[(position + 1) * numChannels + j];
                        int nextEdge = (outIndex + 1) * newRate;
                        // leftWeight/width is the share given to the left sample in this
                        // integer-time linear interpolation.
                        int leftWeight = nextEdge - inIndex * oldRate;
                        int width = nextEdge - outIndex * newRate;
                        outputBuffer[numOutputFrames * numChannels + j] =
                                (short) (((width - leftWeight) * right + left * leftWeight) / width);
                    }
                    inIndex++;
                    numOutputFrames++;
                }
                outIndex++;
                // After oldRate pitch frames, exactly newRate output frames must have been
                // produced. Checks.checkState receives that equality before both counters are
                // reset.
                if (outIndex == oldRate) {
                    outIndex = 0;
                    Checks.checkState(inIndex == newRate);
                    inIndex = 0;
                }
                position++;
            }
            // Moves the unconsumed pitch frames to the front for the next call; when any loop step
            // ran, at least the final frame remains.
            if (position != 0) {
                System.arraycopy(
                        pitchBuffer,
                        position * numChannels,
                        pitchBuffer,
                        0,
                        (numPitchFrames - position) * numChannels);
                numPitchFrames -= position;
            }
        }
    }
}
