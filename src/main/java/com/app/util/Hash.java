package com.app.util;

/**
 * Static 32-bit hashes. Arithmetic wraps modulo 2^32 by design and overflow is never checked.
 * Every String method throws NullPointerException on a null key.
 */
public class Hash
{
	static int seed = -2023358767;    // mask applied by hashFnv1aBytes when xorShift is set
	static int xorShift = 0;          // shift used by hashFnv1aBytes; 0 disables the extra step

	// Integer hash (shift/add/xor mixing)
	public static int hashInt(int key) {
		// The >>> shifts are unsigned, so negative keys mix the same way positive ones do.
		key += ~(key << 15);
		key ^= (key >>> 10);
		key += (key << 3);
		key ^= (key >>> 6);
		key += ~(key << 11);
		key ^= (key >>> 16);
		return key;
	}

	// One-at-a-Time hash
	public static int hashOneAtATime (String key) {
		int hash = 0;
		for (int i = 0; i < key.length(); i++) {
			hash += key.charAt(i);
			hash += (hash << 10);
			hash ^= (hash >> 6);
		}
		hash += (hash << 3);
		hash ^= (hash >> 11);
		hash += (hash << 15);
		return hash;
	}

	// Simple char sum modulo hash
	public static int hashModulo (String key, int modulus) {
		int sum = key.length();  // string length as seed
		for (int i = 0; i < key.length(); i++)
			sum += key.charAt(i);        // add char values
		// Java % keeps the dividend's sign, so a sum that has wrapped negative gives a negative
		// result. A modulus of 0 throws ArithmeticException.
		return sum % modulus;        // take the modulus
	}

	// 32-bit FNV-1 hash with optional xor-shift and mask
	public static int hashFnv1aBytes (byte[] value) {
		int hash = 0x811C9DC5;     // FNV offset basis
		for (byte b : value) {
			// A byte is sign-extended here, so values 0x80 to 0xFF also flip the upper 24 bits.
			hash = b ^ hash * 16777619;   // multiply, then XOR each byte
		}
		if (xorShift != 0)
			hash = (hash ^ (hash >> xorShift)) & seed;
		return hash;
	}

	// Variant of Zobrist hashing: XOR table entries for every clear bit
	public static int hashBitMaskXor (char[] value, int mask, int[] table) {
		// The table needs at least 8 * value.length entries. Entry 8*i+k is used when bit k of
		// char i is clear, and only the low 8 bits of each char are read. An empty array returns
		// 0.
		int  hash = value.length;
		int  idx  = 0;
		for (int i = 0; i < (value.length << 3); i += 8) {
			int b = value[idx++];
			if ((b & 0x01) == 0) hash ^= table[i + 0];
			if ((b & 0x02) == 0) hash ^= table[i + 1];
			if ((b & 0x04) == 0) hash ^= table[i + 2];
			if ((b & 0x08) == 0) hash ^= table[i + 3];
			if ((b & 0x10) == 0) hash ^= table[i + 4];
			if ((b & 0x20) == 0) hash ^= table[i + 5];
			if ((b & 0x40) == 0) hash ^= table[i + 6];
			if ((b & 0x80) == 0) hash ^= table[i + 7];
		}
		// With mask = 2^n - 1 the result lies in 0..2^n-1. For example, 0xFF gives 0..255.
		return hash & mask; // restrict hash to mask size
	}

	// Simple lookup table XOR
	public static int hashTableXor (char[] value, int mask, int[][] table) {
		// Row i must cover every char value that can occur at position i. Otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		int hash = value.length;
		for (int i = 0; i < value.length; i++)
			hash ^= table[i][value[i]]; // lookup in the table
		return hash & mask; // restrict hash to mask size
	}

   // Times 33
   public static int hashTimes33 (String key)
   {
       int hash = 0;
       for (int i = 0; i < key.length(); i++) {
           // For example, "ab" gives 97*33 + 98 = 3299.
           hash = 33 * hash + key.charAt(i);
       }
       return hash;
   }

    // Rotate-left and XOR modulo
    public static int hashRotateModulo (String key, int modulus)
    {
        int hash = key.length();
        for (int n : key.toCharArray())
            hash = n ^ (hash <<  4) ^ (hash >> 28);
        // As in hashModulo, a negative hash gives a negative result, and modulus 0 throws.
        return hash % modulus;
    }

	// FNV-1a followed by integer hash
	public static int hashFnvMix (byte[] key)
	{
		int hash = 0x811C9DC5;     // FNV offset basis
       // FNV-1a 32-bit hash
        for (byte b : key)
			hash = (hash ^ b) * 16777619; // multiply by FNV magic prime

		// integer mixing
		hash += (hash << 13);
		hash ^= (hash >> 7);
		hash += (hash << 3);
		hash ^= (hash >> 17);
		hash += (hash << 5);
		return hash;
	}

	// FNV-1a 32-bit hash + integer mixing
	public static int hashFnv1aString (String key)
	{
		int hash = 0x811C9DC5;     // FNV offset basis
		for (int i = 0; i < key.length(); i++) {
			hash = (hash ^ key.charAt(i))  * 16777619;   // XOR for each char
		}
		// integer mixing
		hash += (hash << 13);
		hash ^= (hash >> 7);
		hash += (hash << 3);
		hash ^= (hash >> 17);
		hash += (hash << 5);
		return hash;
	}

	// Multiplier updated after each char
	public static int hashPolynomial (String key)
	{
		int hash = 0;
		int prime = 63689;
		for (int i = 0; i < key.length(); i++) {
			hash = hash * prime + key.charAt(i);
			// The multiplier changes after each char, so position i uses 63689 * 378551^i, mod
			// 2^32.
			prime *= 378551;
		}
		// Clearing the sign bit keeps the result in 0..2^31-1, so it can be used as a non-negative
		// index. The same mask appears below.
		return hash & 0x7FFFFFFF;
	}

   // Xor-Shift
   public static int hashShiftXor (String key)
   {
       int hash = 1315423911;
       for (int i = 0; i < key.length(); i++) {
           hash ^= ((hash << 5) + key.charAt(i) + (hash >> 2));
       }
       return hash & 0x7FFFFFFF;
   }

   // ELF hash modified to mask off the top bits
   public static int hashElfMasked (String key)
	{
		int hash = 0;
		for (int i = 0; i < key.length(); i++) {
			hash = (hash << 4) + key.charAt(i);
			int x = hash & 0xF0000000;
			// Folds the top nibble back into bits 4..7.
			if (x != 0) hash ^= (x >>> 24);
			// Keeps the hash within 28 bits.
			hash &= 0x0FFFFFFF;
		}
		return hash & 0x7FFFFFFF;
	}

	// ELF hash variant clearing only the folded top bits
	public static int hashElfAlternate (String key)
	{
		int hash = 0;
		for (int i = 0; i < key.length(); i++) {
			hash = (hash << 4) + key.charAt(i);
			// The long literal then the cast keep exactly the top nibble. ~x then clears only
			// those bits.
			int x = (int) (hash & 0xF0000000L);
			if (x != 0) {
				hash = (hash ^ (x >>> 24)) & ~x;
			}
		}
		return hash & 0x7FFFFFFF;
	}

	// Times 131
	public static int hashTimes131 (String key)
	{
		int hash = 0;
		for (int i = 0; i < key.length(); i++)
			hash = 131 * hash + key.charAt(i);
		return hash & 0x7FFFFFFF;
	}

	// SDBM
	public static int hashSdbm (String key)
	{
		int hash = 0;
		for (int i = 0; i < key.length(); i++)
			hash = key.charAt(i) + (hash << 6) + (hash << 16) - hash;
		return hash & 0x7FFFFFFF;
	}

	// DJB2 hash
	public static int hashDjb2 (String key)
	{
		int hash = 5381;
		for (int i = 0; i < key.length(); i++)
			hash = ((hash << 5) + hash) + key.charAt(i);
		return  hash  & 0x7FFFFFFF;
	}

	// Rotate-left and XOR
	public static int hashRotateXor (String key)
	{
		int hash = key.length();
		for (int n : key.toCharArray())
			hash = n ^ (hash << 5) ^ (hash >> 27);
		return hash & 0x7FFFFFFF;
	}

	// Alternating shift-XOR mixes for even and odd positions
	public static int hashAlternating (String key)
	{
		int hash = 0;
		for (int i = 0; i < key.length(); i++)
		{
			// Even and odd positions mix differently, so swapping two chars changes the result.
			if ((i & 1) == 0) hash ^= (hash <<  7) ^ key.charAt(i) ^ (hash >> 3);
			else              hash ^= ~((hash << 11) ^ key.charAt(i) ^ (hash >> 5));
		}
		return hash;
	}

	// Times 31 loop rewrite
	public static int hashTimes31Rewrite(String key)
	{

		int hash = 0;
		for (int i = 0, len = key.length(), j=0; i < len; i++, j++) {
			// j always equals i. This produces the same value as String.hashCode, e.g. "ab" gives
			// 97*31 + 98 = 3105.
			hash = key.charAt(j) + (31 * hash);
		}
		return hash;
	}

	// Combined 64-bit hash value
	public static long hashLongCombined (String key)
	{
		long h1 = key.hashCode();
		long h2 = hashFnv1aString(key) & 0xFFFFFFFFL;
		return (h1 << 32) | h2;
	}
}
