/*
 * Parses and writes an H.264 decoder configuration record. The layout is four one-byte header
 * fields, then a byte packing reserved bits with the NAL length size, then a 5-bit count of
 * sequence parameter sets, each with a 16-bit length prefix. A one-byte-counted list of picture
 * parameter sets follows. For profiles 100, 110, 122 and 144 with hasExts set, three packed chroma
 * and bit-depth bytes and a counted list of extension sets come last. The ByteBuffer constructor
 * reads this layout, write emits it at the buffer's position, and computeSize returns the byte
 * count write produces, so a buffer can be sized first. The reserved bits are stored as fields so
 * they round-trip unchanged.
 */
package media.avc;

import org.mp4parser.boxes.iso14496.part1.objectdescriptors.BitReaderBuffer;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.BitWriterBuffer;

import org.mp4parser.tools.IsoTypeReader;
import org.mp4parser.tools.IsoTypeWriter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AvcDecoderConfigurationRecord {
    /**
     * This field and the next three are each read and written as one unsigned byte, so their
     * values must lie in 0–255.
     */
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * Stored in two bits, so the range is 0–3. The NAL unit length prefix is this value plus one
     * bytes; for example, 3 gives 4-byte lengths.
     */
    public int lengthSizeMinusOne;
    /**
     * Starts true. The parsing constructor clears it when fewer than 4 bytes remain after the
     * picture parameter sets. write and computeSize emit the extension block only when this is
     * true and the profile is 100, 110, 122 or 144.
     */
    public boolean hasExts = true;
    /**
     * The values 1, 0 and 0 apply to records made with the no-argument constructor. The parser
     * overwrites them with -1 when it reads no extension block.
     */
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    /**
     * Each element is one NAL unit without its length prefix, which write adds. This list may hold
     * at most 31 entries because of its 5-bit count. The picture and extension lists may hold at
     * most 255 entries each, and every array is limited to 65535 bytes.
     */
    public List<byte[]> sequenceParameterSets = new ArrayList<>();
    public List<byte[]> pictureParameterSets = new ArrayList<>();
    public List<byte[]> sequenceParameterSetExts = new ArrayList<>();
    // bit(6) reserved = ‘111111’b;
    public int lengthSizeMinusOnePaddingBits = 63;  //6 bits
    // bit(3) reserved = ‘111’b;
    public int numOfSequenceParameterSetsPaddingBits = 7;//3 bits

    // bit(6) reserved = ‘111111’b;
    public int chromaFormatPaddingBits = 63;
    // bit(5) reserved = ‘11111’b;
    public int bitDepthLumaMinus8PaddingBits = 31;
    // bit(5) reserved = ‘11111’b;
    public int bitDepthChromaMinus8PaddingBits = 31;

    public AvcDecoderConfigurationRecord() {
    }

    public void write(ByteBuffer os) {
        IsoTypeWriter.writeUInt8(os, configurationVersion);
        IsoTypeWriter.writeUInt8(os, avcProfileIndication);
        IsoTypeWriter.writeUInt8(os, profileCompatibility);
        IsoTypeWriter.writeUInt8(os, avcLevelIndication);

        // The 6 padding bits and 2 length bits fill exactly one byte, and the following 3 + 5 bits
        // fill a second. These two bytes plus the four header bytes are the 6 fixed bytes counted
        // by computeSize.
        BitWriterBuffer bitWriterBuffer = new BitWriterBuffer(os);
        bitWriterBuffer.writeBits(lengthSizeMinusOnePaddingBits, 6);
        bitWriterBuffer.writeBits(lengthSizeMinusOne, 2);

        bitWriterBuffer.writeBits(numOfSequenceParameterSetsPaddingBits, 3);
        bitWriterBuffer.writeBits(sequenceParameterSets.size(), 5);// XXX: range checking
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            IsoTypeWriter.writeUInt16(os, sequenceParameterSet.length);
            os.put(sequenceParameterSet);
        }
        IsoTypeWriter.writeUInt8(os, pictureParameterSets.size());  // XXX: range checking
        for (byte[] pictureParameterSet : pictureParameterSets) {
            IsoTypeWriter.writeUInt16(os, pictureParameterSet.length);
            os.put(pictureParameterSet);
        }
        // The same profile test appears in computeSize and in the parsing constructor. Changing it
        // in only one place makes computeSize disagree with write, or leaves parsed bytes unread.
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            // A fresh bit writer starts at the buffer's position after the picture parameter sets.
            // It packs three bytes of 6 + 2, 5 + 3 and 5 + 3 bits.
            bitWriterBuffer = new BitWriterBuffer(os);
            bitWriterBuffer.writeBits(chromaFormatPaddingBits, 6);
            bitWriterBuffer.writeBits(chromaFormat, 2);

            bitWriterBuffer.writeBits(bitDepthLumaMinus8PaddingBits, 5);
            bitWriterBuffer.writeBits(bitDepthLumaMinus8, 3);

            bitWriterBuffer.writeBits(bitDepthChromaMinus8PaddingBits, 5);
            bitWriterBuffer.writeBits(bitDepthChromaMinus8, 3);
            IsoTypeWriter.writeUInt8(os, sequenceParameterSetExts.size());
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                IsoTypeWriter.writeUInt16(os, sequenceParameterSetExt.length);
                os.put(sequenceParameterSetExt);
            }
        }
    }

    /**
     * As an example, take one 20-byte SPS, one 4-byte PPS and profile 66: 6 + (2 + 20) + 1 + (2 +
     * 4) = 35. With profile 100, hasExts true and no extension sets, 4 more bytes make 39.
     */
    public long computeSize() {
        long size = 6;
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            size += 2;
            size += sequenceParameterSet.length;
        }
        size += 1;
        for (byte[] pictureParameterSet : pictureParameterSets) {
            size += 2;
            size += pictureParameterSet.length;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            // This counts the three packed chroma and bit-depth bytes plus the one count byte for
            // the extension list.
            size += 1 + 1 + 1 + 1;
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                size += 2;
                size += sequenceParameterSetExt.length;
            }
        }
        return size;
    }

    @Override
    public String toString() {
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + numOfSequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }

    /**
     * Reads from the buffer's current position. The buffer must hold every byte that the counts
     * and lengths announce; otherwise ByteBuffer.get throws BufferUnderflowException.
     */
    public AvcDecoderConfigurationRecord(ByteBuffer data) {
        configurationVersion = IsoTypeReader.readUInt8(data);
        avcProfileIndication = IsoTypeReader.readUInt8(data);
        profileCompatibility = IsoTypeReader.readUInt8(data);
        avcLevelIndication = IsoTypeReader.readUInt8(data);
        BitReaderBuffer brb = new BitReaderBuffer(data);
        lengthSizeMinusOnePaddingBits = brb.readBits(6);
        lengthSizeMinusOne = brb.readBits(2);

        numOfSequenceParameterSetsPaddingBits = brb.readBits(3);
        int numOfSequenceParameterSets = brb.readBits(5);// XXX: range checking
        for (int i = 0; i < numOfSequenceParameterSets; i++) {
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(data)];
            data.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        long numOfPictureParameterSets = IsoTypeReader.readUInt8(data);// XXX: range checking
        for (int i = 0; i < numOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(data)];
            data.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // The extension block needs at least 4 bytes: three packed bytes and a count. A record
        // that ends after the picture parameter sets is therefore parsed with hasExts false, and
        // write later emits nothing after that list.
        if (data.remaining() < 4) {
            hasExts = false;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 || avcProfileIndication == 122 || avcProfileIndication == 144)) {
            brb = new BitReaderBuffer(data);
            chromaFormatPaddingBits = brb.readBits(6);
            chromaFormat = brb.readBits(2);
            bitDepthLumaMinus8PaddingBits = brb.readBits(5);
            bitDepthLumaMinus8 = brb.readBits(3);
            bitDepthChromaMinus8PaddingBits = brb.readBits(5);
            bitDepthChromaMinus8 = brb.readBits(3);

            long numOfSequenceParameterSetExt = IsoTypeReader.readUInt8(data);
            for (int i = 0; i < numOfSequenceParameterSetExt; i++) {
                byte[] sequenceParameterSetExtNALUnit = new byte[IsoTypeReader.readUInt16(data)];
                data.get(sequenceParameterSetExtNALUnit);
                sequenceParameterSetExts.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // The value -1 marks these fields as absent and tells a parsed record without
            // extensions apart from the 1/0/0 defaults; it also shows in toString.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }
    }
}
