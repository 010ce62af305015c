/*
 * Packs strings into deflate-compressed byte arrays with one 0xe0 marker byte spliced in, and
 * reverses that. compressWithEncrypt encodes the string as UTF-8, deflates it through compress,
 * then inserts the marker at an index taken from the last decimal digit of the key.
 * decompressWithDecrypt drops the byte at the same index before inflating, and
 * decompressToStringWithDecrypt decodes the result as UTF-8, so both sides need the same key.
 */
package com.brasatia.tudien_persian_english.database;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Compressor {

	public byte[] compress(byte[] data){
		Deflater deflater = new Deflater();
		deflater.setInput(data);

		deflater.finish();
		// Deflates in 32767-byte steps until the whole input is out, then frees the deflater.
		byte[] buffer = new byte[32767];
		java.io.ByteArrayOutputStream temp = new java.io.ByteArrayOutputStream();
		while (!deflater.finished()) {
			int compressedDataLength = deflater.deflate(buffer);
			temp.write(buffer, 0, compressedDataLength);
		}
		deflater.end();
		return temp.toByteArray();

	}

	public byte[] compressWithEncrypt(int e,String string) {
		byte[]output = null;
		byte[]input;
		try {
			input = string.getBytes("UTF-8");
			output = compress(input);

			int keyDigit=0;
			if(output.length>0){
				 // Keeps the last decimal digit of e: for e = 47 this is 47 - 40 = 7, so 20
				 // compressed bytes get the marker before index 7 and become 21 bytes.
				 keyDigit= e - (e/10)*10;
			}
			int position_to_add = keyDigit > output.length?0:keyDigit;
			output = addElt(output,position_to_add);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return output;
	}

	/**
	 * Builds a new array in the same order as a, with 0xe0 inserted just before the element at
	 * index position.
	 */
	public byte[] addElt(byte[] a,int position) {
		java.util.ArrayList<Byte> l = new java.util.ArrayList<Byte>();
		int i=0;
		for (byte s: a)
		{
			if(i==position) {
				l.add((byte)0xe0);
			}
			l.add(s);
			i++;
		}
		Byte[] result = l.toArray(new Byte[l.size()]);
		byte[] copy = new byte[l.size()];
		int c = 0;
		for (byte b : result)
		{
			copy[c++] = b;
		}
		return copy;
	}
	public byte[] removeElt(byte[] a,int position) {
		java.util.ArrayList<Byte> l = new java.util.ArrayList<Byte>();
		int i=0;
		for (byte s: a)
		{
			if(i!=position) {
				l.add(s);
			}
			i++;
		}
		Byte[] result = l.toArray(new Byte[l.size()]);
		byte[] copy = new byte[l.size()];
		int c = 0;
		for (byte b : result)
		{
			copy[c++] = b;
		}
		return copy;
	}

	/**
	 * Mirrors compressWithEncrypt: for e = 47 and 21 bytes it drops index 7, then inflates what is
	 * left. Corrupt data leaves the result null.
	 */
	public byte[] decompressWithDecrypt(int e,byte[] data) {


		int keyDigit=0;
		if(data.length>0){
			keyDigit= e - (e/10)*10;
		}
		int position_to_remove = keyDigit > data.length?0:keyDigit;
		byte[] output = removeElt(data,position_to_remove);

		Inflater inflater = new Inflater();
		inflater.setInput(output, 0, output.length);
		List<Byte> listByte = new ArrayList<Byte>();
		byte[] result = null;
		try {
			// Inflates in chunks of up to output.length bytes until the inflater has consumed all
			// of its input.
			while (!inflater.needsInput()) {
				byte[] buf = new byte[output.length];
				int resultLength = inflater.inflate(buf);
				for (int i = 0; i < resultLength; i++) {
					listByte.add(buf[i]);
				}
			}

			result = new byte[listByte.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = listByte.get(i);
			}
		} catch (DataFormatException e1) {
			e1.printStackTrace();
		}
		inflater.end();

		return result;
	}

	public String decompressToStringWithDecrypt(int e,byte[] buff){
		String result = null;
		// A null buffer gives a null string, with no decoding.
		if (buff != null) {
			byte[]buffByte = decompressWithDecrypt(e,buff);
			try {
				result = new String(buffByte, 0,
						buffByte.length, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}


}
