/*
 * Static helpers that build a fixed silent packet, change raw byte buffers in place, find the
 * first loud 16-bit sample and track a smoothed level. The tracker keeps smoothedLevel, smin and
 * nearend in static fields, so its state carries over between calls and is shared by all callers
 * without synchronization.
 */
package com.norrazo.widgets.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class AudioUtility {
    static Random random;
    static int hangoverScale = 1;

    public static byte[] getSilentPacket() {
        // The packet is 263 bytes: a fixed 15-byte header, bytes 15 to 261 set to 45, and a last
        // byte of 47.
        byte[] silentPacket=new byte[263];
        byte[] header=new byte[]{(byte)255,(byte)241,(byte)100,(byte)64,(byte)32,(byte)255,(byte)252,(byte)1,(byte)64,(byte)34,(byte)128,(byte)163,(byte)127,(byte)88,(byte)133};
        System.arraycopy(header,0,silentPacket,0,header.length);
        for (int i=header.length;i<silentPacket.length-1;i++) {
            silentPacket[i]=45;
        }
        silentPacket[silentPacket.length-1]=47;
        return silentPacket;
    }
    public static void mute(byte[] dataA) {
        for (int i = 0; i < dataA.length; i++) {
            dataA[i] = 0;
        }
    }

    /**
     * 32768 >> 10 is 32, so the odd cases add 32 after any shift, and a clipUp outside 1 to 5
     * leaves bytes unchanged. Results wrap to a byte: with clipUp 3, 10 becomes 52, while with
     * clipUp 2, 100 becomes 200 and is cast to -56.
     */
    public static void calcUp(int clipUp, byte[] dataA, int offset, int blockSize) {
        for (int i = 0; i < blockSize; i++) {
            switch (clipUp) {
                case 0:
                    break;
                case 1:
                    dataA[i + offset] = (byte) (dataA[i + offset] + (byte) (32768 >> 10));
                    break;
                case 2:
                    dataA[i + offset] = (byte) (dataA[i + offset] << 1);
                    break;
                case 3:
                    dataA[i + offset] = (byte) (dataA[i + offset] << 1);
                    dataA[i + offset] = (byte) (dataA[i + offset] + (byte) (32768 >> 10));
                    break;
                case 4:
                    dataA[i + offset] = (byte) (dataA[i + offset] << 2);
                    break;
                case 5:
                    dataA[i + offset] = (byte) (dataA[i + offset] << 2);
                    dataA[i + offset] = (byte) (dataA[i + offset] + (byte) (32768 >> 10));
                    break;
            }
        }
    }

    static double smin = 200;
    static int nearend = 0;
    static double smoothedLevel;

    public static void calc(byte[] dataA, int offset, int blockSize) {
        double gate,delta;
        double minLevel=30000;

        // Reads every fifth byte into a 0.97/0.03 moving average of its magnitude and keeps the
        // block's lowest average; an average above smin resets nearend to 3000*hangoverScale/5,
        // which is 600 at scale 1, and otherwise nearend counts down to 0.
        for(int i=0; i<blockSize; i+=5) {
            gate=smoothedLevel*0.97+0.03*Math.abs((int)(dataA[offset+i]));
            smoothedLevel=gate;
            if(smoothedLevel<minLevel) minLevel=smoothedLevel;
            if(smoothedLevel>smin) nearend=3000*hangoverScale/5;
            else {
                if(nearend>0) nearend--;
            }
        }
        // adjust AGC min
        gate=(double)(blockSize)/(hangoverScale*100000); // factor for adjusting min level
        // smin moves only when the block minimum lies outside half to double its value; for
        // example, blockSize 1000 gives a factor of 0.01, so smin 200 with a minimum of 50 becomes
        // 198.5.
        if(minLevel>(smin*2) || minLevel<(smin/2)) {
            smin=smin*(1-gate)+minLevel*gate;
        }
    }

    public static void calc1(byte[] dataA, int offset, int blockSize) {
        for(int i=0; i<blockSize; i++)
            dataA[i+offset]>>=2;
    }

    public static void calc2(byte[] dataA, int offset, int blockSize) {
        for(int i=0; i<blockSize; i++)
            dataA[i+offset]>>=1;
    }

    /**
     * Returns a sample index, not a byte index, or -1 if none qualifies, and an odd trailing byte
     * is ignored. Bytes 16, 0, 232, 3 give samples 16 and 1000, so thr 500 returns 1.
     */
    public static int searchThreshold(byte[] arr, short thr){
        // Interpret the bytes as little-endian 16-bit PCM samples.
        int arr_size=arr.length;
        short[] shortArray=new short[arr_size/2];
        ByteBuffer.wrap(arr).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray);

        short[] newArray=shortArray;
        int ret_idx=-1;
        for (int i=0;i<newArray.length;i++){
            if (newArray[i]>=thr || newArray[i]<=-thr){
                ret_idx=i;
                break;
            }
        }

        return ret_idx;
    }

    public static void calc10(byte[] dataA, int offset, int blockSize) {
        for(int i=0; i<blockSize; i++) {
            if(dataA[i+offset]>16350) dataA[i+offset]=(byte)(2*16350);
            else if(dataA[i+offset]<-16350) dataA[i+offset]=(byte)(2*(dataA[i+offset]-16350));
            else dataA[i+offset]=(byte)(2*dataA[i+offset]);
        }
    }
}
