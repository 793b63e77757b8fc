package util.zip;

/**
System file encoding and file separator, read once.
*/
public interface FileEncodingInfo {
    /**
     * Read once at interface initialisation; null if the property is unset.
     */
    String ENCODING = System.getProperty( "file.encoding" );
    String SEPARATOR = System.getProperty( "file.separator" );
}
