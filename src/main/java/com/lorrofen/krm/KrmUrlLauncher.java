package com.lorrofen.krm;

/**
 * Hook supplied to KrmLoader so that it can launch URLs in the user's browser.
 */
public interface KrmUrlLauncher {

    /**
     * Launches the given URL in a browser.
     *
     * @param fullUrl the URL to launch.
     * @return boolean on success
     */
    public boolean launchUrlInBrowser(String fullUrl);

}
