package com.lormevio.notate.service.http.factory;

/**
 * The NTLM engine behind the "negotiate" scheme: a negotiation that falls back to NTLM sends the
 * same JCIFS messages as the NTLM scheme.
 */
public class JCIFSNegoEngine extends JCIFSEngine {
}
