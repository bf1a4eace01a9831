/*
 * Gathers small encoding helpers that share no state: a lowercase hex MD5 of a string, a key=value
 * query string built from a map, a reflective dump of one object's own fields into a string map,
 * and in-place removal of null-valued entries. A static initializer fills two Base64 alphabet
 * lookup tables when the class loads.
 */
package com.dc.sdk.util;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CodecUtil {
    /**
     * Maps an ASCII code (0 to 127) to its 6-bit Base64 value, or to -1 for a character outside
     * the alphabet.
     */
    private static final byte[] decodeTable = new byte[128];
    /**
     * Maps a 6-bit value (0 to 63) back to its Base64 character; the '@' size is 64.
     */
    private static final char[] encodeTable = new char['@'];

    public static String md5( String message )
    {
        String digest = "";
        try
        {
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            // getBytes() with no argument uses the platform default charset, so non-ASCII input is
            // hashed in that encoding.
            byte messageDigest[] = md.digest( message.getBytes() );

            StringBuilder builder = new StringBuilder( 40 );
            for( byte b: messageDigest )
            {
                int number = b & 0xff; // to unsigned
                // A zero high nibble means toHexString gives one digit, so a 0 is prefixed: 0x0a
                // becomes "0a", which keeps the result at 32 characters.
                if( number >> 4 == 0 )
                {
                    builder.append( "0" ).append( Integer.toHexString( number ) );
                }
                else
                {
                    builder.append( Integer.toHexString( number ) );
                }
            }

            digest = builder.toString();
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
        }

        return digest;
    }

    public static String buildQueryString( Map<String, String> pairs, boolean sort, boolean includeQuotation )
    {
        List<String> keys = new ArrayList<String>( pairs.keySet() );
        if( sort )
        {
            Collections.sort( keys );
        }

        StringBuilder builder = new StringBuilder();
        for( int i = 0; i < keys.size(); i++ )
        {
            String key = keys.get( i );
            // Missing or null values become empty: sorted {b=2, a=null} gives "a=&b=2" without
            // quotes and a=""&b="2" with them; nothing is URL-encoded.
            String value = ( pairs.get( key ) == null ) ? "" : pairs.get( key );

            builder.append( includeQuotation ? String.format( "%s=\"%s\"", key, value ) : String.format( "%s=%s", key, value ) );
            if( i != keys.size() - 1 )
            {
                builder.append( "&" );
            }
        }

        return builder.toString();
    }

    public static Map<String, String> objectToStringMap( Object object )
    {
        Map<String, String> result = new HashMap<String, String>();
        Class<?> clazz = object.getClass();
        // Reads only fields declared in the object's own class, static ones included; inherited
        // fields are not read.
        for( Field field : clazz.getDeclaredFields() )
        {
            String key = field.getName();

            try
            {
                boolean isAccessible = field.isAccessible();
                field.setAccessible( true );

                Object value = field.get( object );
                if( value != null )
                {
                    result.put( key, value.toString() );
                }

                field.setAccessible( isAccessible );
            }
            catch( IllegalArgumentException | IllegalAccessException e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void removeNullValues( Map<String, String> pairs )
    {
        // Iterates over a copy of the keys, so removing entries mid-loop does not throw
        // ConcurrentModificationException.
        for( String key : new ArrayList<String>( pairs.keySet() ) )
        {
            if( pairs.get( key ) == null )
            {
                pairs.remove( key );
            }
        }
    }

    static
    {
        for( int i = 0; i < 128; i += 1 )
        {
            decodeTable[i] = -1;
        }

        for( int i = 90; i >= 65; i -= 1 )
        {
            decodeTable[i] = (byte)(i - 65);
        }

        for( int i = 122; i >= 97; i -= 1 )
        {
            decodeTable[i] = (byte)(i - 97 + 26);
        }

        for( int i = 57; i >= 48; i -= 1 )
        {
            decodeTable[i] = (byte)(i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for( int i = 0; i <= 25; i += 1 )
            encodeTable[i] = (char)('A' + i);

        // j fixes the offset at 26, so i runs 0 to 25 and fills slots 26 to 51 with 'a' to 'z';
        // 'c' lands at 28, matching decodeTable['c'] = 99 - 97 + 26.
        for( int i = 0, j = 26; i + j <= 51; i += 1 )
            encodeTable[i + j] = (char)('a' + i);

        for( int i = 0, j = 52; i + j <= 61; i += 1 )
            encodeTable[i + j] = (char)('0' + i);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
