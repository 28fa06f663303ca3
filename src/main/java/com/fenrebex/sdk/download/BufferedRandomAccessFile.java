package com.fenrebex.sdk.download;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * RandomAccessFile with one 64 KiB page buffer. filePointer is the logical position, and
 * physicalPos tracks the real file pointer so that redundant super.seek calls are skipped.
 */
public final class BufferedRandomAccessFile extends RandomAccessFile {
  private String path;
  private boolean dirty; // True when current buffer has been modified
  private long bufferEnd; // Where EOF occurs in the buffer
  private long filePointer; // Current read/write position
  private long bufferStart; // Position of first byte in the buffer
  private byte[] buffer = new byte[65536]; // The buffer
  private long bufferLimit = buffer.length; // File position just past the buffer's capacity
  private boolean eofReached; // True when buffer contains the last byte
  private long physicalPos = 0;
  private boolean hasWritten;

  public BufferedRandomAccessFile(String path, String mode) throws FileNotFoundException {
    super(path, mode);
    this.path = path;
  }

  private void flushBuffer() throws IOException {
    if (dirty) {
      if (physicalPos != bufferStart) {
        super.seek(bufferStart);
      }
      // Only bytes from bufferStart up to filePointer are written. For that reason a backwards
      // seek inside the buffer flushes first.
      int length = (int) (filePointer-bufferStart);
      super.write(buffer, 0, length);
      physicalPos = filePointer;
      dirty = false;
    }
  }

  public final void flush() throws IOException {
    flushBuffer();
  }

  @Override
  public void close() throws IOException {
    flushBuffer();
    // After close the buffer is null, so any further read or write throws NullPointerException.
    buffer = null;
    super.close();
  }

  @Override
  public long getFilePointer() {
    return filePointer;
  }

  @Override
  public long length() throws IOException {
    // Return the maximum value of (filePointer, file length) in case EOF in buffer is not really EOF.
    return Math.max(filePointer, super.length());
  }

  @Override
  public int read() throws IOException {
    // Fails iff EOF is in the buffer
    if (filePointer >= bufferEnd) {
      if (eofReached) {
        return -1;
      }
      seek(filePointer);
      if (filePointer==bufferEnd) {
        return -1;
      }
    }
    // There is at least one byte available in the buffer to return
    byte b = buffer[(int) (filePointer-bufferStart)];
    filePointer++;
    return b & 0x000000FF; // Mask to 8 unsigned bits
  }

  @Override
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    // Fails iff EOF is in the buffer
    if (filePointer >= bufferEnd) {
      if (eofReached) {
        return -1;
      }
      seek(filePointer);
      if (filePointer==bufferEnd) {
        return -1;
      }
    }
    // Returns at most what is left in the current page, so callers can get fewer than len bytes
    // before end of file.
    int actLen = Math.min(len, (int) (bufferEnd-filePointer));
    int pos = (int) (filePointer-bufferStart);
    System.arraycopy(buffer, pos, b, off, actLen);
    filePointer += actLen;
    return actLen;
  }

  @Override
  public void seek(long pos) throws IOException {
    if (pos >= bufferEnd || pos < bufferStart) {
      // Position lies outside the buffered data: read in a new buffer
      //
      // Flush the old buffer if it is dirty
      flushBuffer();
      // Page-aligns to the buffer size: pos 70000 gives bufferStart 65536 and bufferLimit 131072.
      // This mask must match buffer.length.
      bufferStart = pos & (-65536); // absolute address at beginning of page
      bufferLimit = bufferStart+buffer.length;
      //
      // Fill up new buffer
      if (physicalPos != bufferStart) {
        super.seek(bufferStart);
        physicalPos = bufferStart;
      }
      int len = 0;
      int count, remaining = buffer.length;
      // A single read may return fewer bytes than asked, so keep reading until the page is full or
      // the file ends.
      while (remaining > 0) {
        if ((count = super.read(buffer, len, remaining)) < 0) {
          break;
        }
        len += count;
        remaining -= count;
      }
      if (len < 0) {
        eofReached = len < buffer.length;
        if (eofReached) {
          Arrays.fill(buffer, len, buffer.length, (byte) -1); // Pad buffer
        }
      }
      physicalPos += len;
      // bufferEnd marks how many bytes were really loaded. Reads at or past it trigger a refill.
      bufferEnd = bufferStart + len;
    } else if (pos < filePointer) {
      // Seeking backwards inside the buffer: write out pending changes first
      flushBuffer();
    }
    filePointer = pos;
  }

  @Override
  public void write(int b) throws IOException {
    if (filePointer >= bufferEnd) {
      // Write at/after EOF in buffer, adjust bufferEnd
      if (eofReached && bufferEnd<bufferLimit) {
        bufferEnd++;
      } else {
        // Loads the page holding filePointer. If filePointer then equals bufferEnd, it is at end
        // of file and the page grows by one byte.
        seek(filePointer);
        // Check if at EOF of the underlying file
        if (filePointer == bufferEnd) {
          bufferEnd++;
        }
      }
    }
    buffer[(int) (filePointer-bufferStart)] = (byte) b;
    filePointer++;
    dirty = true;
    hasWritten = true;
  }

  @Override
  public void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    // Splits a write across pages. Each pass fills the current page as far as bufferEnd.
    while (len > 0) {
      if (filePointer >= bufferEnd) {
        // Write at/after EOF in buffer, adjust bufferEnd
        if (eofReached && bufferEnd<bufferLimit) {
          bufferEnd = bufferLimit;
        } else {
          seek(filePointer);
          // Check if at EOF of the underlying file
          if (filePointer == bufferEnd) {
            // At end of file the page is opened up to its full capacity so the copy can append.
            bufferEnd = bufferLimit;
          }
        }
      }
      int actLen = Math.min(len, (int) (bufferEnd-filePointer));
      int pos = (int) (filePointer-bufferStart);
      System.arraycopy(b, off, buffer, pos, actLen);
      filePointer += actLen;
      off += actLen;
      len -= actLen;
      dirty = true;
      hasWritten = true;
    }
  }
}
