// Stand-in for the TUTK RDT SDK (native libRDTAPIs): only its log setting is called.
package com.tutk.IOTC;

public class RDTAPIs {
    public static int RDT_Set_Log_Path(String path, int maxSize) {
        return 0;
    }
}
