/*
 * Write operations aimed at a WriteTarget: start and end markers, a flush, writeField overloads
 * taking nothing, one to three ints, one or two longs, a WriteValue or a boolean, and writeTag
 * with or without an int.
 */
package unnamed;

public interface FieldWriter2
{
    void writeStart(WriteTarget output);

    void writeEnd(WriteTarget output);

    void flush(WriteTarget grpcBuffer);

    void writeField(WriteTarget output);

    void writeField(WriteTarget output, int field1);

    void writeField(WriteTarget output, int field1, int field2);

    void writeField(WriteTarget output, int field1, int field2, int field3);

    void writeField(WriteTarget output, long field1);

    void writeField(WriteTarget output, long field1, long field2);

    void writeField(WriteTarget output, WriteValue field1);

    void writeField(WriteTarget output, boolean field1);

    void writeTag(WriteTarget output);

    void writeTag(WriteTarget output, int field1);
}
