package app.util.encoding

/** Encodes bytes into their text form (Base64 and the like), still as bytes. */
interface Encoder {
    fun encode(obj: Any?): ByteArray
}
