// Stand-in for Umeng social SDK's SocializeEntity (renamed ShareResponse): the entity a share or
// cancel-authorization reports.
package unnamed;

public class ShareResponse {
}
