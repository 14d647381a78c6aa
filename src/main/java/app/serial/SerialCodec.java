/*
 * Contract for converting a value to and from its encoded form, described by a type descriptor.
 */
package app.serial;

import decoding.ValueDecoder;

import descriptors.TypeDescriptor;

import encoding.ValueEncoder;

public interface SerialCodec {

    Object decode(ValueDecoder decoder);

    void encode(ValueEncoder encoder, Object value);

    TypeDescriptor getDescriptor();
}
