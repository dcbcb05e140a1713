/*
 * Compresses a byte array of palette indices with variable-width LZW and writes the result in the
 * GIF image data layout. The output is a minimum-code-size byte, then the codes packed least
 * significant bit first into sub-blocks of at most 254 bytes, each led by its length, then a zero
 * terminator. encodeData pulls pixels through nextPixel, matches prefix and pixel pairs in an
 * open-addressing hash table, and passes each code to output, which packs the bits, widens codes
 * and flushes blocks.
 */
package app.gallery

import java.io.OutputStream
import kotlin.math.max

internal class LzwEncoder(
    width: Int,
    height: Int,
    private val pixels: ByteArray,
    colorDepth: Int,
) {
    /**
     * Codes start one bit wider than this value. A depth of 1 is raised to 2, which gives clear
     * code 4 and end code 5.
     */
    private val initialCodeSize: Int = max(2, colorDepth)
    private val accum = ByteArray(256)
    private val hashTable = IntArray(HASH_SIZE)
    private val codeTable = IntArray(HASH_SIZE)
    private val masks = intArrayOf(
        0x0000,
        0x0001,
        0x0003,
        0x0007,
        0x000F,
        0x001F,
        0x003F,
        0x007F,
        0x00FF,
        0x01FF,
        0x03FF,
        0x07FF,
        0x0FFF,
        0x1FFF,
        0x3FFF,
        0x7FFF,
        0xFFFF,
    )
    private var freeEntry = 0
    private var clearFlag = false
    private var initialBits = 0
    private var clearCode = 0
    private var eofCode = 0
    private var remaining = 0
    private var currentAccum = 0
    private var currentBits = 0
    private var acount = 0
    private var currentPixel = 0
    private var currentBitsAvailable = 0
    private var maxCode = 0

    private fun appendByte(code: Byte, outs: OutputStream) {
        accum[acount++] = code
        if (acount >= 254) {
            flushPacket(outs)
        }
    }

    /**
     * clearFlag is set before the clear code is written, so output emits that code at the current
     * width and only afterwards drops back to the initial width.
     */
    private fun emitClear(outs: OutputStream) {
        clearTable(HASH_SIZE)
        freeEntry = clearCode + 2
        clearFlag = true
        output(clearCode, outs)
    }

    private fun clearTable(hSize: Int) {
        for (i in 0 until hSize) {
            hashTable[i] = -1
        }
    }

    private fun encodeData(initBits: Int, outs: OutputStream) {
        initialBits = initBits
        clearFlag = false
        currentBitsAvailable = initialBits
        maxCode = calculateMaxCode(currentBitsAvailable)
        // For an 8-bit depth, initBits is 9, so the clear code is 256, the end code 257, the first
        // new entry 258 and maxCode 511.
        clearCode = 1 shl (initBits - 1)
        eofCode = clearCode + 1
        freeEntry = clearCode + 2
        acount = 0

        var ent = nextPixel()
        var hShift = 0
        var fCode = HASH_SIZE
        // 5003 must double four times to reach 65536, so the shift becomes 4. The slot (c shl 4)
        // xor ent then stays below 4096, inside the table.
        while (fCode < 65536) {
            hShift++
            fCode *= 2
        }
        hShift = 8 - hShift
        val hSize = HASH_SIZE
        clearTable(hSize)
        output(clearCode, outs)

        var c: Int
        outerLoop@ while (nextPixel().also { c = it } != EOF) {
            // The pixel sits above the 12 code bits and the prefix sits below them, so each pair
            // gets its own key.
            fCode = (c shl BITS) + ent
            var i = c shl hShift xor ent
            if (hashTable[i] == fCode) {
                ent = codeTable[i]
                continue
            }

            if (hashTable[i] >= 0) {
                // On a collision, the index steps backwards by a fixed amount and wraps past zero,
                // until it finds the pair or reaches an empty slot marked -1.
                var disp = hSize - i
                if (i == 0) {
                    disp = 1
                }
                do {
                    i -= disp
                    if (i < 0) i += hSize
                    if (hashTable[i] == fCode) {
                        ent = codeTable[i]
                        continue@outerLoop
                    }
                } while (hashTable[i] >= 0)
            }

            output(ent, outs)
            ent = c
            // New entries are added until 4096 codes exist; after that, the table is reset with a
            // clear code instead.
            if (freeEntry < 1 shl BITS) {
                codeTable[i] = freeEntry
                freeEntry++
                hashTable[i] = fCode
            } else {
                emitClear(outs)
            }
        }

        output(ent, outs)
        output(eofCode, outs)
    }

    private fun flushPacket(outs: OutputStream) {
        if (acount > 0) {
            outs.write(acount)
            outs.write(accum, 0, acount)
            acount = 0
        }
    }

    private fun calculateMaxCode(nBits: Int): Int = (1 shl nBits) - 1

    private fun nextPixel(): Int {
        if (remaining == 0) {
            return EOF
        }
        remaining--
        return pixels[currentPixel++].toInt() and 0xFF
    }

    private fun output(code: Int, outs: OutputStream) {
        currentAccum = currentAccum and masks[currentBits]
        currentAccum = if (currentBits > 0) {
            currentAccum or (code shl currentBits)
        } else {
            code
        }
        currentBits += currentBitsAvailable

        while (currentBits >= 8) {
            appendByte((currentAccum and 0xFF).toByte(), outs)
            currentAccum = currentAccum shr 8
            currentBits -= 8
        }

        // Once the next free code no longer fits in the current width, codes grow by one bit, up
        // to 12.
        if (freeEntry > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = calculateMaxCode(initialBits)
                currentBitsAvailable = initialBits
                clearFlag = false
            } else {
                currentBitsAvailable++
                if (currentBitsAvailable == BITS) {
                    maxCode = 1 shl BITS
                } else {
                    maxCode = calculateMaxCode(currentBitsAvailable)
                }
            }
        }

        // After the end code, the last partial byte is written out and the final sub-block is
        // flushed.
        if (code == eofCode) {
            while (currentBits > 0) {
                appendByte((currentAccum and 0xFF).toByte(), outs)
                currentAccum = currentAccum shr 8
                currentBits -= 8
            }
            flushPacket(outs)
        }
    }

    fun encode(os: OutputStream) {
        os.write(initialCodeSize)
        remaining = pixels.size
        currentPixel = 0
        encodeData(initialCodeSize + 1, os)
        os.write(0)
    }

    companion object {
        private const val EOF = -1
        private const val BITS = 12
        private const val HASH_SIZE = 5003
    }
}
