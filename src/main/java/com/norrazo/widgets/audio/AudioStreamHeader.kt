/*
 * Describes an audio stream packet header in two shapes: one that carries a channel number and one
 * without. Both share the abstract fields declared on the sealed parent, so callers can read any
 * header through it and check the subtype only to get channelNumber. The nested Builder keeps
 * defaults for start code, encoder type and sample rate. It requires packetSn and dataLength, and
 * it picks the variant by whether a channel number was set.
 */
package com.norrazo.widgets.audio

sealed class AudioStreamHeader {
    abstract val startCode: ByteArray
    abstract val headerLength: Int
    abstract val encoderType: Int
    abstract val sampleRate: Int
    abstract val packetSn: Int
    abstract val dataLength: Int

    /**
     * The default headerLength here is 28, the same value the Builder switches to when a channel
     * number is given.
     */
    data class AudioHeaderWithChannel(
        override val startCode: ByteArray = "SWSW".toByteArray(),
        override val headerLength: Int = 28,
        override val encoderType: Int = 2,
        override val sampleRate: Int = 8000,
        override val packetSn: Int,
        override val dataLength: Int,
        val channelNumber: Int
    ) : AudioStreamHeader() {
        /**
         * Overridden because the generated data class toString would print startCode as an array
         * reference, while contentToString lists its bytes.
         */
        override fun toString(): String {
            return "AudioHeaderWithChannel(" +
                "start_code=${startCode.contentToString()}, " +
                "header_length=$headerLength, " +
                "encoder_type=$encoderType, " +
                "sample_rate=$sampleRate, " +
                "packet_sn=$packetSn, " +
                "data_length=$dataLength, " +
                "channel_number=$channelNumber" +
                ")"
        }
    }

    data class AudioHeaderWithoutChannel(
        override val startCode: ByteArray = "SWSW".toByteArray(),
        override val headerLength: Int = 28,
        override val encoderType: Int = 2,
        override val sampleRate: Int = 8000,
        override val packetSn: Int,
        override val dataLength: Int
    ) : AudioStreamHeader() {
        override fun toString(): String {
            return "AudioHeaderWithoutChannel(" +
                "start_code=${startCode.contentToString()}, " +
                "header_length=$headerLength, " +
                "encoder_type=$encoderType, " +
                "sample_rate=$sampleRate, " +
                "packet_sn=$packetSn, " +
                "data_length=$dataLength" +
                ")"
        }
    }

    class Builder {
        private var startCode: ByteArray = "SWSW".toByteArray()
        /**
         * Starts at 24 and only channelNumber raises it to 28; the Builder has no setter for it,
         * so a header built without a channel always gets 24.
         */
        private var headerLength: Int = 24
        private var encoderType: Int = 2
        private var sampleRate: Int = 8000
        /**
         * packetSn and dataLength stay null until set, and build throws IllegalArgumentException
         * from requireNotNull if either is still missing.
         */
        private var packetSn: Int? = null
        private var dataLength: Int? = null
        /**
         * Null means no channel, and whether this is set is all that decides which header variant
         * build returns.
         */
        private var channelNumber: Int? = null

        fun startCode(startCode: ByteArray): Builder {
            this.startCode = startCode
            return this
        }

        fun encoderType(encoderType: Int): Builder {
            this.encoderType = encoderType
            return this
        }

        fun sampleRate(sampleRate: Int): Builder {
            this.sampleRate = sampleRate
            return this
        }

        fun packetSn(packetSn: Int): Builder {
            this.packetSn = packetSn
            return this
        }

        fun dataLength(dataLength: Int): Builder {
            this.dataLength = dataLength
            return this
        }

        fun channelNumber(channelNumber: Int): Builder {
            this.channelNumber = channelNumber
            // header length 28 if channel number is given
            this.headerLength = 28
            return this
        }

        /**
         * Example: Builder().packetSn(1).dataLength(320).build() gives AudioHeaderWithoutChannel
         * with headerLength 24, while adding channelNumber(0) gives AudioHeaderWithChannel with
         * headerLength 28, since a channel of 0 is still non-null.
         */
        fun build(): AudioStreamHeader {
            return channelNumber?.let {
                AudioHeaderWithChannel(
                    startCode = startCode,
                    headerLength = headerLength,
                    encoderType = encoderType,
                    sampleRate = sampleRate,
                    dataLength = requireNotNull(dataLength) { "We expet a dataLength!" },
                    packetSn = requireNotNull(packetSn) { "We expect a packetSn" },
                    channelNumber = it
                )
            } ?: AudioHeaderWithoutChannel(
                startCode = startCode,
                headerLength = headerLength,
                encoderType = encoderType,
                sampleRate = sampleRate,
                dataLength = requireNotNull(dataLength) { "We expet a dataLength!" },
                packetSn = requireNotNull(packetSn) { "We expect a packetSn" }
            )
        }
    }
}
